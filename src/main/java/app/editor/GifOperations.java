package app.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.landeza.giftools.model.ParamsGifToVideo;

/**
 * Operations the editor delegates for opening, cropping, previewing, converting and saving GIF
 * content; each call receives the calling Activity or Context.
 */
public interface GifOperations {

    void openGif(Activity activity, Uri uri);

    void applyCrop(Activity activity, Uri sourceUri, float x1, float y1,
                   int outputWidth, int outputHeight, int option, RectF cropRect, String outputPath);

    void addView(Activity activity, FrameLayout container, Object view);

    void previewCrop(Activity activity, Uri sourceUri, RectF cropRect);

    void convertToVideo(Activity activity, ParamsGifToVideo params);

    void saveBitmap(Context context, @NonNull Bitmap bitmap, String outputPath);

}
