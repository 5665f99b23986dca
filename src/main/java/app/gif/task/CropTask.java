/*
 * Runs GifTransforms.crop on an AsyncTask background thread and returns the new GIF's Uri to the
 * activity through TaskCallback, relaying progress on the way. The activity is held weakly.
 * Results or progress that arrive after cancellation, or after the activity is gone, are dropped.
 */
package app.gif.task;

import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import app.editor.FileUtils;
import app.editor.GifTransforms;

import com.landeza.giftools.AbsProcessingActivity;

import java.lang.ref.WeakReference;

public class CropTask extends AsyncTask<Uri, Integer, Uri> {
    public final RectF cropRect;
    public WeakReference<AbsProcessingActivity> activityRef;

    public CropTask(AbsProcessingActivity activity, RectF rectCrop) {
        activityRef = new WeakReference<>(activity);
        cropRect = rectCrop;
    }

    /**
     * publishProgress is protected in AsyncTask, so relays outside this subclass reach it through
     * this static helper.
     */
    public static void publishValues(CropTask task, Integer... values) {
        task.publishProgress(values);
    }

    @Override
    public void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        if (isCancelled()) {
            return;
        }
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
        // Only the first Uri is used, and at least one must be passed.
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
        // Any exception is printed and the task yields null, which still reaches onResult.
        try {
            return GifTransforms.crop(activity, gifUri, cropRect, outputName, new CropProgressRelay(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
