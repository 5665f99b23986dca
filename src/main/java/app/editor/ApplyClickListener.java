/*
 * Runs the rotate action of a rotate screen when its view is clicked.
 */
package app.editor;

import android.view.View;

import com.landeza.giftools.AbsGIFRotateActivity;

// click listener
public class ApplyClickListener implements View.OnClickListener {

    public final AbsGIFRotateActivity activity;

    public ApplyClickListener(AbsGIFRotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Input Uri and rotation are read at click time, so the rotation last chosen on screen is
        // the one applied.
        AbsGIFRotateActivity.doRotate(this.activity, AbsGIFRotateActivity.getInputUri(this.activity), AbsGIFRotateActivity.getRotation(this.activity));
    }
}
