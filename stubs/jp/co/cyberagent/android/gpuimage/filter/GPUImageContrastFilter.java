/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter (library gpuimage):
 * an OpenGL ES shader in the real library, which can't run here; it only keeps its contrast.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast = 1.0f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
