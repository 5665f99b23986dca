/*
 * Receives crop changes from the cropper and saves them in the activity's normalized crop only
 * when both width and height are positive. Every change, zero-area ones included, still goes to
 * the activity's crop parameter listener along with the source size.
 */
package app.editor;

import app.cropper.CropParamsChangeListener;

import com.landeza.giftools.GifQuickEditActivity;

public class CropListener implements CropParamsChangeListener {
    public final GifQuickEditActivity activity;

    public CropListener(GifQuickEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCropChanged(float left, float top, float right, float bottom) {
        int[] source = GifQuickEditActivity.getSourceSize(activity);
        boolean hasArea = true;
        if (right - left <= 0.0f || bottom - top <= 0.0f) {
            hasArea = false;
        }
        if (hasArea) {
            GifQuickEditActivity.getNormalizedCrop(activity).set(left, top, right, bottom);
        }
        if (GifQuickEditActivity.getCropParamsListener(activity) != null) {
            GifQuickEditActivity.getCropParamsListener(activity).onCropParamsChanged(source[0], source[1], left, top, right, bottom);
        }
    }
}
