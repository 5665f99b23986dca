/*
 * Runs GifTransforms.rotate on a background thread for an AbsGIFRotateActivity while a
 * ProcessingDialog shows progress. The activity is held only weakly, so each callback first checks
 * that it still exists. Rotation progress arrives through RotateProgressListener, which calls
 * publishProgressValues. The rotation is reduced modulo 360 in the constructor.
 */
package app.editor.video;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;

import app.editor.GifTransforms;
import app.editor.ProcessingDialog;
import app.media.Logger;

import com.landeza.giftools.AbsGIFRotateActivity;
import com.landeza.giftools.R;

import java.lang.ref.WeakReference;

/**
 * Rotates a GIF off the UI thread behind a progress dialog. The resulting Uri, or null on any
 * failure, goes to the activity's onRotated.
 */
public class GifRotateTask extends AsyncTask<Uri, Integer, Uri> {

    public static final String TAG = "GifRotateTask";

    /**
     * Lies between -359 and 359, because Java's % keeps the sign; for example, 450 becomes 90 and
     * -90 stays -90.
     */
    public final int rotationDegrees;
    public final String fileName;
    public WeakReference<AbsGIFRotateActivity> activityRef;
    public ProcessingDialog progressDialog;


    public GifRotateTask(AbsGIFRotateActivity activity, int rotation, String fileName) {
        super();
        this.activityRef = new WeakReference<>(activity);
        this.rotationDegrees = rotation % 360;

        this.fileName = fileName;
        // Any multiple of 360, such as 0 or 720, throws here in the constructor.
        if (rotationDegrees == 0) {
            throw new RuntimeException("Do Not Need Rotate!");
        }
    }

    // 供外部进度回调调用受保护的 publishProgress
    public static void publishProgressValues(GifRotateTask task, Integer[] values) {
        task.publishProgress(values);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        AbsGIFRotateActivity activity = activityRef.get();


        // No dialog is made if the activity is already gone; the later callbacks handle a null
        // dialog.
        if (activity != null) {
            progressDialog = new ProcessingDialog(activity);
            progressDialog.setTitle(R.string.processing);
            progressDialog.setMessage("");
            progressDialog.show();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Dialog dialog = progressDialog;
        // Updates for a dismissed or never-created dialog are dropped, and only the first value is
        // used.
        if (dialog != null && dialog.isShowing()) {
            progressDialog.setProgress(values[0].intValue());
        }
    }

    @Override
    public Uri doInBackground(Uri... uris) {

        Uri gifUri = uris[0];

        // A null input Uri or a collected activity ends the task with a null result.
        if (gifUri == null) {
            Logger.error(TAG + " uri is null");
            return null;
        }
        AbsGIFRotateActivity activity = activityRef.get();

        if (activity == null) {
            return null;
        } else {
            try {
                // The strong reference taken above keeps the activity alive for the whole
                // rotation. Exceptions are printed and turned into a null result.
                return GifTransforms.rotate(activity, gifUri, rotationDegrees, fileName, new RotateProgressListener(GifRotateTask.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        Dialog dialog = progressDialog;
        // The dialog is dismissed before the result is delivered, even when the result is null.
        if (dialog != null) {
            dialog.dismiss();
        }
        AbsGIFRotateActivity activity = activityRef.get();

        // If the activity has been collected, the result is dropped.
        if (activity != null) {
            activity.onRotated(uri);
        }
    }
}
