/*
 * Runs the full quick edit in the background. The fields captured at construction are passed
 * unchanged to QuickEditUtil.editGif, and progress comes back through ScaledCropProgressRelay. The
 * output Uri, or null, goes to the weakly held activity as a TaskCallback. Results and progress
 * are dropped after cancellation or once the activity is gone.
 */
package app.gif.task;

import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import app.gif.listener.QuickEditUtil;

import com.landeza.giftools.AbsProcessingActivity;

import java.lang.ref.WeakReference;

/**
 * GIF快速编辑后台任务
 */
public class ScaledCropTask extends AsyncTask<Uri, Integer, Uri> {
    public final RectF cropRect;
    /**
     * speed divides each frame's delay, so 2.0 halves it; scale multiplies the cropped size.
     */
    public final float speed;
    public final float scale;
    public final int rotation;
    /**
     * An empty name makes editGif use a timestamped .gif name.
     */
    public final String outputName;
    /**
     * Frame indices, both inclusive; editGif returns null unless trimEnd is greater than
     * trimStart.
     */
    public final int trimStart;
    public final int trimEnd;
    public WeakReference<AbsProcessingActivity> activityRef;

    public ScaledCropTask(AbsProcessingActivity activity, float speed, float scale, int rotation, int trimStart, int trimEnd, RectF rectCrop, String outputName) {
        activityRef = new WeakReference<>(activity);
        cropRect = rectCrop;
        this.outputName = outputName;
        this.speed = speed;
        this.scale = scale;
        this.rotation = rotation;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
    }

    public static void publishValues(ScaledCropTask task, Integer... values) {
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
        // The prepare-failure exception and any other error from editGif are printed here and
        // become a null result.
        try {
            return QuickEditUtil.editGif(activity, gifUri, speed, scale, rotation, trimStart, trimEnd, cropRect, outputName, new ScaledCropProgressRelay(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
