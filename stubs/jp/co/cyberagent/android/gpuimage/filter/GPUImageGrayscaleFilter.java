/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter (library gpuimage):
 * an OpenGL ES shader in the real library, which can't run here; see GPUImage.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
