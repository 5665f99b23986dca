/*
 * Shows crop sizes on the crop screen as the crop view reports them.
 */
package app.editor;

import app.crop.CropDelegate;

import com.landeza.giftools.AbsGifCropActivity;
import com.landeza.giftools.R;

public class CropCallbackListener implements CropDelegate.CropListener {

    public final AbsGifCropActivity activity;

    public CropCallbackListener(AbsGifCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAspectRatioChanged(int width, int height) {
        // A new aspect ratio goes to the info text under the origin label.
        this.activity.showSize(AbsGifCropActivity.getInfoText(this.activity), this.activity.getString(R.string.origin), width, height);
    }

    @Override
    public void onCropMoved(float width, float height) {
        // Moved crop sizes arrive as floats and are truncated for display, so 199.8 shows as 199;
        // they go to the crop text under the current label.
        this.activity.showSize(AbsGifCropActivity.getCropText(this.activity), this.activity.getString(R.string.current), (int) width, (int) height);
    }
}
