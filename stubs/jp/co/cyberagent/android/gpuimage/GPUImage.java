/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage (library gpuimage): the real one renders
 * filters with OpenGL ES, which can't run here. This one keeps the filter it is given and hands
 * every frame back unfiltered.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
