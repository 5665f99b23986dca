/*
 * Decodes every frame of a GIF at a content Uri on a background thread and saves each frame as a
 * PNG in the activity's extract folder. The activity is held weakly. doInBackground takes its
 * resolver and output folder, onProgressUpdate passes a percentage to updateProgress, and
 * onPostExecute hands the file list to showFrames. Each of these steps is skipped if the activity
 * has already been collected. A single Bitmap is reused for all frames, so each frame is written
 * to disk before the next seek overwrites it.
 */
package app.frames;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.editor.FileUtils;
import app.editor.gif.image.BitmapFileSaver;
import app.media.Logger;
import app.media.MediaInfoReader;

import com.androidx.media.MediaUriInfo;
import com.landeza.giftools.AbsGifFrameExtractActivity;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class FrameExtractTask extends AsyncTask<Uri, Integer, ArrayList<File>> {
    /**
     * This reference does not stop the activity from being garbage collected, so every use checks
     * get() for null first.
     */
    public WeakReference<AbsGifFrameExtractActivity> activityRef;

    public FrameExtractTask(AbsGifFrameExtractActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPostExecute(ArrayList<File> files) {
        super.onPostExecute(files);
        AbsGifFrameExtractActivity activity = activityRef.get();
        if(activity != null){
            // files is null if the arguments were bad or the task was cancelled before starting.
            // It may be a partial list after a mid-loop cancel or an IOException.
            activity.showFrames(files);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        AbsGifFrameExtractActivity activity = activityRef.get();
        if(activity != null){
            activity.updateProgress(values[0]);
        }
    }

    @Override
    public ArrayList<File> doInBackground(Uri... uris) {
        // Only the first Uri passed to execute is processed.
        Uri uri = uris[0];
        AbsGifFrameExtractActivity activity = activityRef.get();

        if(uri == null || activity == null){
            Logger.error("GifFrameExtractTask params error");
            return null;
        }

        if(isCancelled()){
            Logger.info("GifFrameExtractTask user cancelled.");
            return null;
        }

        activity.clearCache();
        ContentResolver resolver = activity.getContentResolver();

        File outFolder = activity.getExtractDir();
        String baseName = resolveBaseName(resolver, uri);
        ArrayList<File> fileList = new ArrayList<>();
        try {
            InputSource.UriSource source = new InputSource.UriSource(activity.getContentResolver(), uri);
            GifDecoder decoder = new GifDecoder(source);
            int frameCount = decoder.getNumberOfFrames();
            // One ARGB_8888 bitmap at the GIF's full size, which seekToFrame fills in place for
            // each frame.
            Bitmap frame = Bitmap.createBitmap(decoder.getWidth(),
                    decoder.getHeight(),
                    Bitmap.Config.ARGB_8888);

            if(frameCount > 0){
                for(int i = 0; i < frameCount; i++){
                    // A cancel stops the loop before the next frame. Frames already saved stay in
                    // the returned list.
                    if(isCancelled()){
                        break;
                    }
                    long st = System.currentTimeMillis();
                    decoder.seekToFrame(i, frame);

                    String spent = String.format(Locale.getDefault(), "seekToFrame spent time: %d ms", System.currentTimeMillis() - st);
                    Logger.debug(spent);

                    String framePath = buildFrameFileName(baseName, frameCount, i + 1);
                    File file = new File(outFolder, framePath);
                    // Removes any same-named file left by an earlier extraction before saving.
                    if(file.exists()){
                        file.delete();
                    }
                    BitmapFileSaver.save(frame, file);
                    fileList.add(file);

                    // Progress peaks at 99, not 100. For example, 3 frames publish 33, 66 and 99.
                    int p = (int) ((i + 1) * 1.0f / frameCount * 99);
                    publishProgress(p);
                }
            }

        } catch (IOException e) {
            // On an IOException, fileList still holds the frames saved before the failure, and
            // that list is returned.
            e.printStackTrace();
        }

        return fileList;
    }

    /**
     * For example, base "cat", 120 frames and index 7 give "cat_007.png".
     */
    private String buildFrameFileName(String baseName, int frameCount, int frameIndex) {
        String paddedFrameIndex = padFrameIndex(frameCount, frameIndex);
        return baseName + "_" + paddedFrameIndex;
    }

    private String resolveBaseName(ContentResolver resolver, Uri uri) {
        MediaUriInfo mediaInfo = MediaInfoReader.read(resolver, uri);
        // Uses the media path from MediaInfoReader, or an empty string when none is available.
        String displayName = mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getPath())
                ? mediaInfo.getPath()
                : "";
        String baseName = null;

        try {
            String[] nameParts = displayName.split("/");
            String fileName = nameParts[nameParts.length - 1];
            // Keeps the last path segment up to its first dot: "a/b/cat.v2.gif" gives "cat". A
            // name without a dot makes indexOf return -1, so substring throws; baseName stays null
            // and the timestamp fallback is used.
            baseName = fileName.substring(0, fileName.indexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A name that starts with a dot yields an empty base, which also falls back to the
        // timestamp.
        return TextUtils.isEmpty(baseName) ? FileUtils.currentTimestamp() : baseName;
    }

    private String padFrameIndex(int frameCount, int frameIndex) {
        // The index is padded to the digit count of frameCount, with a minimum of 2. Index 5
        // becomes "05.png" for 9 frames and "0005.png" for 1500 frames.
        int digitCount = String.valueOf(frameCount).length();
        if(digitCount <= 2){
            digitCount = 2;
        }
        return String.format("%0" + digitCount + "d.png", frameIndex);
    }
}
