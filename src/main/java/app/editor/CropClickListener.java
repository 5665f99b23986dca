/*
 * Asks the crop screen to refresh its crop each time the attached view is clicked; the listener
 * keeps no state of its own.
 */
package app.editor;

import android.view.View;

import com.landeza.giftools.AbsGifCropActivity;

// click listener
public class CropClickListener implements View.OnClickListener {

    public final AbsGifCropActivity activity;

    public CropClickListener(AbsGifCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AbsGifCropActivity.refreshCrop(this.activity);
    }
}
