/*
 * Runs GifTransforms.reverse on a GIF Uri in the background under a timestamped .gif output name.
 * Progress is relayed through GifProgressRelay, and the resulting Uri, or null, goes to the weakly
 * held activity. Cancellation or a lost activity drops results and progress.
 */
package app.gif.task;

import android.net.Uri;
import android.os.AsyncTask;

import app.editor.FileUtils;
import app.editor.GifTransforms;

import com.landeza.giftools.AbsProcessingActivity;

import java.lang.ref.WeakReference;

/**
 * 转换成Gif图
 */
public class GifConvertTask extends AsyncTask<Uri, Integer, Uri> {
    public WeakReference<AbsProcessingActivity> activityRef;

    public GifConvertTask(AbsProcessingActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * publishProgress is protected in AsyncTask, so GifProgressRelay reaches it through this
     * helper.
     */
    public static void publishValues(GifConvertTask task, Integer... values) {
        task.publishProgress(values);
    }

    @Override
    public void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        if (isCancelled()) {
            return;
        }
        // The activity is read as TaskCallback; if the activity has been collected, the result is
        // discarded.
        TaskCallback callback = activityRef.get();
        if (callback != null) {
            callback.onResult(uri);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (isCancelled()) {
            return;
        }
        AbsProcessingActivity activity = activityRef.get();
        if (activity != null) {
            activity.onProgress(values[0]);
        }
    }

    @Override
    public Uri doInBackground(Uri... uris) {
        Uri gifUri = uris[0];
        if (gifUri == null) {
            return null;
        }
        AbsProcessingActivity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        if (isCancelled()) {
            return null;
        }
        // 生成输出文件名
        String outputName = FileUtils.currentTimestamp() + ".gif";
        // Failures are printed and turn into a null result.
        try {
            return GifTransforms.reverse(activity, gifUri, outputName, new GifProgressRelay(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
