/*
 * Dialog button handler that closes the share activity whichever button it is attached to; it
 * ignores the dialog and the button index.
 */
package app.action;

import android.content.DialogInterface;

import com.landeza.gifmaker.ShareActivity;

public class FinishClickListener implements DialogInterface.OnClickListener {

    public final ShareActivity activity;

    public FinishClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
