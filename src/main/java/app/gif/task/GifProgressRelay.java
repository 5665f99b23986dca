/*
 * Forwards each progress value from GifTransforms into a GifConvertTask through its publishValues
 * helper, which publishes it as task progress.
 */
package app.gif.task;

import app.editor.GifTransforms;

/**
 * Gif转换任务进度回调实现
 */
public class GifProgressRelay implements GifTransforms.ProgressListener {
    public final GifConvertTask task;

    public GifProgressRelay(GifConvertTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        GifConvertTask.publishValues(this.task, new Integer[]{progress});
    }
}
