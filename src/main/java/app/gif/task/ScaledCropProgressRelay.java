/*
 * Forwards each progress value from QuickEditUtil.editGif to a ScaledCropTask through
 * publishValues, which publishes it as task progress.
 */
package app.gif.task;

import app.editor.GifTransforms;

/**
 * 缩放裁剪进度回调实现
 */
public class ScaledCropProgressRelay implements GifTransforms.ProgressListener {
    public final ScaledCropTask task;

    public ScaledCropProgressRelay(ScaledCropTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        ScaledCropTask.publishValues(this.task, new Integer[]{progress});
    }
}
