/*
 * Cancels the ProcessingDialog it holds when clicked; Dialog.cancel runs any cancel listener and
 * then dismisses the dialog.
 */
package app.editor;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final ProcessingDialog dialog;

    public CancelClickListener(ProcessingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
