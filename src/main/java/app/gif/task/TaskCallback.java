/*
 * Receiver for task results: a single output Uri, a progress value, or several Uris.
 */
package app.gif.task;

import android.net.Uri;

import java.util.ArrayList;

/**
 * 异步任务回调
 */
public interface TaskCallback {
    void onResult(Uri uriResult);
    void onProgress(int progress);
    void onResults(ArrayList<Uri> uriResults);
}
