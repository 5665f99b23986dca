/*
 * Click handler that runs the share activity's onBackPressed, so the view acts like the system
 * back key.
 */
package app.action;

import android.view.View;

import com.landeza.gifmaker.ShareActivity;

public class ShareBackListener implements View.OnClickListener {

    public final ShareActivity activity;

    public ShareBackListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
