package app.maker.widget;

import android.content.Context;

import app.editor.ProcessingDialog;

/**
 * The processing dialog, with the percent text set by the caller.
 */
public class MakeProgressDialog extends ProcessingDialog {

    public MakeProgressDialog(Context context) {
        super(context);
    }

    public void setProgressText(String text) {
        if (percentView != null) {
            percentView.setText(text);
        }
    }
}
