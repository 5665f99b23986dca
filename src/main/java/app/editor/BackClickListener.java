/*
 * Makes a view act as a back control by routing its clicks to the activity's own back handling.
 */
package app.editor;

import android.view.View;

import com.landeza.giftools.AbsProcessingActivity;

// click listener
public class BackClickListener implements View.OnClickListener {

    public final AbsProcessingActivity activity;

    public BackClickListener(AbsProcessingActivity absProcessingActivity) {
        this.activity = absProcessingActivity;
    }

    @Override
    public void onClick(View view) {
        // Going through onBackPressed gives this button the same behavior as the system back key.
        this.activity.onBackPressed();
    }
}
