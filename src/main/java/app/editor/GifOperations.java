/*
 * Contract for the editor's GIF actions: opening a GIF, cropping with speed, scale, rotation and a
 * start and end time, previewing a crop, converting to video, adding a view to a container, and
 * saving a bitmap under a title.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.landeza.giftools.model.ParamsGifToVideo;

public interface GifOperations {

    void openGif(Activity activity, Uri uri);

    void applyCrop(Activity activity, Uri sourceUri, float speed, float scale,
                   int rotate, int startTime, int endTime, RectF cropRect, String fileTitle);

    /**
     * The view is typed Object, so each implementation decides what it accepts.
     */
    void addView(Activity activity, FrameLayout container, Object view);

    void previewCrop(Activity activity, Uri sourceUri, RectF cropRect);

    void convertToVideo(Activity activity, ParamsGifToVideo params);

    void saveBitmap(Context context, @NonNull Bitmap bitmap, String title);

}
