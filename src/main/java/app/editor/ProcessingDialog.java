/*
 * Shows a processing dialog with a title, message, percentage, progress bar and a cancel button
 * that cancels it. Each setter stores its value in a field and writes to its view only when the
 * view exists. Values set before onCreate inflates the layout are therefore kept, and show()
 * writes them into the views.
 */
package app.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landeza.giftools.R;

public class ProcessingDialog extends Dialog {

    /**
     * Stays true unless the three-argument constructor is given false, matching the value passed
     * to the superclass.
     */
    public boolean cancelable = true;
    public CharSequence title;
    public CharSequence message;
    public int progress;

    /**
     * These stay null until onCreate inflates the layout, which is why every setter checks them
     * first.
     */
    public TextView titleView;
    public TextView messageView;
    public TextView percentView;
    public ProgressBar progressBar;
    public Button cancelButton;
    public CharSequence footer;

    public ProcessingDialog(Context context) {
        super(context);
    }

    public ProcessingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.cancelable = cancelable;
    }

    public ProcessingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_processing);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        percentView = (TextView) findViewById(R.id.progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        // The cancel button calls cancel(), so any cancel listener given to the constructor runs.
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and goes through the CharSequence overload so the value is
        // also stored.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so -5 stores 0 and 120 stores 100; the clamped value is what is stored
        // and shown, as in "100%".
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        if (percentView != null) {
            percentView.setText(progress + "%");
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Has no effect before onCreate, and visibility is not stored, so calls made before show() do
     * nothing.
     */
    public void showCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // The first super.show() creates the views; the stored title, message and progress are
        // then pushed into them.
        super.show();
        setTitle(title);
        setMessage(message);
        setProgress(progress);
    }
}
