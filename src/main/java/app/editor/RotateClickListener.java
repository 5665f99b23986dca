/*
 * Turns the rotate screen's preview a quarter turn per click and then refreshes its save button.
 */
package app.editor;

import android.view.View;

import com.landeza.giftools.AbsGIFRotateActivity;

// click listener
public class RotateClickListener implements View.OnClickListener {

    public final AbsGIFRotateActivity activity;

    public RotateClickListener(AbsGIFRotateActivity absGIFRotateActivity) {
        this.activity = absGIFRotateActivity;
    }

    @Override
    public void onClick(View view) {
        int currentRotation = AbsGIFRotateActivity.getRotation(this.activity);
        // Advances by 90 degrees and wraps with % 360, so 270 becomes 0; the view reads the stored
        // value back so the two always agree.
        AbsGIFRotateActivity.setRotation(this.activity, (currentRotation += 90) % 360);
        AbsGIFRotateActivity.getGifImageView(this.activity).setRotation(AbsGIFRotateActivity.getRotation(this.activity));
        AbsGIFRotateActivity.refreshSaveButton(this.activity);
    }
}
