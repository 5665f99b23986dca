/*
 * Forwards each rotation progress value from GifTransforms to its GifRotateTask as a one-element
 * array, which AsyncTask then shows on the UI thread.
 */
package app.editor.video;

import app.editor.GifTransforms;

public class RotateProgressListener implements GifTransforms.ProgressListener {
    public final GifRotateTask task;

    public RotateProgressListener(GifRotateTask gifRotateTask) {
        this.task = gifRotateTask;
    }

    @Override
    public void onProgress(int progress) {
        GifRotateTask.publishProgressValues(task, new Integer[]{Integer.valueOf(progress)});
    }
}
