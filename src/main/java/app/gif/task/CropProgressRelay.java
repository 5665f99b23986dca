/*
 * Adapts GifTransforms progress callbacks to a CropTask, passing each percentage to publishValues
 * so that the task publishes it.
 */
package app.gif.task;

import app.editor.GifTransforms;

/**
 * 裁剪任务进度回调实现
 */
public class CropProgressRelay implements GifTransforms.ProgressListener {
    public final CropTask task;

    public CropProgressRelay(CropTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        CropTask.publishValues(this.task, new Integer[]{progress});
    }
}
