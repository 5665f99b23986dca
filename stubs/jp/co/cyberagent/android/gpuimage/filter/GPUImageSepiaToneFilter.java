/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter (library gpuimage):
 * an OpenGL ES shader in the real library, which can't run here; it only keeps its intensity.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSepiaToneFilter extends GPUImageFilter {

    private float intensity = 1.0f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
