/*
 * Passes each VideoConverter progress value into a GifToVideoTask through its publishValues
 * helper, publishing it as task progress.
 */
package app.gif.task;

public class VideoProgressRelay implements VideoConverter.ProgressCallback {
    public final GifToVideoTask task;

    public VideoProgressRelay(GifToVideoTask gifToVideoTask) {
        this.task = gifToVideoTask;
    }

    @Override
    public void onProgress(int progress) {
        GifToVideoTask.publishValues(this.task, Integer.valueOf(progress));
    }
}
