/*
 * Runnable carrying one progress value. It writes the value, followed by a space, to the
 * activity's progress text and also sets the progress bar, so it has to run on the UI thread.
 */
package app.editor;

import com.landeza.giftools.AbsProcessingActivity;

public class ProgressUpdater implements Runnable {
    public final AbsProcessingActivity activity;
    public final int progress;

    public ProgressUpdater(AbsProcessingActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.progressText.setText(progress + " ");
        activity.progressBar.setProgress(progress);
    }
}
