/*
 * Routes the editor's GifOperations calls to screens and storage. Quick edit, crop and
 * GIF-to-video all start EzProcessingActivity with their parameters. A finished GIF URI opens
 * ShareActivity. A single bitmap is stored as a PNG in the app's save folder through
 * MediaImporter. addView only hides the container it is given.
 */
package app.action;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.editor.FileUtils;
import app.editor.GifOperations;
import app.media.MediaImporter;

import com.landeza.gifmaker.EzProcessingActivity;
import com.landeza.gifmaker.R;
import com.landeza.gifmaker.ShareActivity;
import com.landeza.giftools.model.ParamsGifToVideo;

import java.util.Locale;

public class GifNavigator implements GifOperations {

    @Override
    public void applyCrop(final Activity activity, final Uri source, final float speed, final float scale,
                          int rotate, int startTime, int endTime, RectF rectF, String fileTitle) {
      EzProcessingActivity.startQuickEdit(activity, source, speed, scale, rotate, startTime, endTime, rectF, fileTitle);
    }

    @Override
    public void previewCrop(Activity activity, Uri uri, RectF rectF) {
        // A null crop rectangle does nothing and leaves the current screen open. Otherwise the
        // crop screen starts and the current activity finishes, so it is removed from the back
        // stack.
        if (rectF != null) {
            EzProcessingActivity.startCrop(activity, uri, rectF);
            activity.finish();
        }
    }

    @Override
    public void saveBitmap(Context context, @NonNull Bitmap bitmap, String title) {
        String saveFolder = FileUtils.getSaveFolderPath(context);
        // A null result from insertImage counts as a failed save. On success the long toast shows
        // the save_success text followed by the folder path.
        if (MediaImporter.insertImage(context.getContentResolver(), bitmap, saveFolder, title, "image/png") == null) {
            Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
        } else {
            String message = String.format(Locale.getDefault(), "%s: %s", context.getString(R.string.save_success), saveFolder);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void openGif(Activity activity, Uri uri) {
        // Returns early if the activity is gone or already closing, so no share screen or toast is
        // started from it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (uri != null) {
            ShareActivity.startShare(activity, uri);
        } else {
            Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void convertToVideo(Activity activity, ParamsGifToVideo model) {
      EzProcessingActivity.startGifToVideo(activity, model);
    }

    @Override
    public void addView(Activity activity, FrameLayout view, Object object) {
        // The object argument is unused; a non-null container is only set to GONE.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
