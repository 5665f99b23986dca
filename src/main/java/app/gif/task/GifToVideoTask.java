/*
 * Converts a GIF to a video file in the background from a ParamsGifToVideo. It creates and
 * prepares a media target, drives VideoConverter over the decoded frames and returns the target's
 * Uri. Converter progress goes through VideoProgressRelay and publishValues to the activity, which
 * is held weakly and also receives the result through TaskCallback. Cancellation or a collected
 * activity stops the work or drops the callbacks.
 */
package app.gif.task;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.editor.FileUtils;
import app.media.MediaFile;

import com.landeza.giftools.AbsProcessingActivity;
import com.landeza.giftools.model.ParamsGifToVideo;

import java.io.File;
import java.lang.ref.WeakReference;

public class GifToVideoTask extends AsyncTask<ParamsGifToVideo, Integer, Uri> {
    public WeakReference<AbsProcessingActivity> activityRef;

    public GifToVideoTask(AbsProcessingActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Static access to the protected publishProgress, used by VideoProgressRelay.
     */
    public static void publishValues(GifToVideoTask gifToVideoTask, Integer... values) {
        gifToVideoTask.publishProgress(values);
    }

    @Override
    public void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        if (isCancelled()) {
            return;
        }
        // The activity is used as the TaskCallback.
        TaskCallback taskCallback = this.activityRef.get();
        if (taskCallback != null) {
            taskCallback.onResult(uri);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (isCancelled()) {
            return;
        }
        AbsProcessingActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.onProgress(values[0].intValue());
        }
    }

    @Override
    public Uri doInBackground(ParamsGifToVideo... paramsGifToVideos) {
        // Only the first params object is used.
        ParamsGifToVideo paramsGifToVideo = paramsGifToVideos[0];
        if (paramsGifToVideo == null) {
            return null;
        }
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return null;
        }
        if (isCancelled()) {
            return null;
        }
        String outputName = paramsGifToVideo.fileName;
        // An empty output name falls back to the current timestamp plus ".mp4".
        MediaFile mediaFile = FileUtils.createMediaTarget(activity, TextUtils.isEmpty(outputName) ? FileUtils.currentTimestamp() + ".mp4" : outputName);
        // A failed prepare ends the task with null.
        if (!mediaFile.prepare()) {
            return null;
        }
        File file = mediaFile.getFile();
        ContentResolver contentResolver = activity.getContentResolver();
        // The converter gets the resolver, the params and the target file's absolute path as its
        // output path.
        VideoConverter encoder = new VideoConverter(contentResolver, paramsGifToVideo, file.getAbsolutePath());
        encoder.setProgressListener(new VideoProgressRelay(this));
        // A GIF that can't be decoded gives no frames, and no video is saved.
        if (!encoder.encode() || encoder.getFrameCount() == 0) {
            return null;
        }
        // The result is the media target's Uri, not the file path.
        return mediaFile.getUri();
    }
}
