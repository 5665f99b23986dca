/*
 * Dialog click handler that finishes the held processing activity whichever button is pressed,
 * because which is ignored.
 */
package app.editor;

import android.content.DialogInterface;

import com.landeza.giftools.AbsProcessingActivity;

public class FinishClickListener implements DialogInterface.OnClickListener {
    public final AbsProcessingActivity activity;

    public FinishClickListener(AbsProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
