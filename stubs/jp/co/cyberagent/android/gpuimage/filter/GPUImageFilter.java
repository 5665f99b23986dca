/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter (library gpuimage): the
 * real one is an OpenGL ES shader, which can't run here; see GPUImage.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
