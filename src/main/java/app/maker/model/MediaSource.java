package app.maker.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;

import app.maker.util.MakerLog;
import app.media2.MediaMetadataHelper;
import app.media2.VideoMetaData;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * What the GIF is made from: a list of images (type 0), one GIF (1) or one video (2).
 */
public class MediaSource {

    private final int type;
    private final ArrayList<Uri> uris;

    /**
     * For a GIF or a video the list holds that one uri.
     */
    public MediaSource(int type, ArrayList<Uri> uris) {
        this.type = type;
        this.uris = uris;
    }

    public int getType() {
        return type;
    }

    public ArrayList<Uri> getUris() {
        return uris;
    }

    public Uri getUri() {
        return uris.get(0);
    }

    /**
     * [width, height] of the first frame (a video as displayed), or null when it can't be read.
     */
    @Nullable
    public int[] getRealSize(Context context) {
        int[] size = null;
        if (type == 2) {
            VideoMetaData data = MediaMetadataHelper.extractVideoInfo(context, getUri());
            if (data != null) {
                size = data.getDisplaySize();
            }
        } else if (type == 1) {
            try {
                GifDecoder decoder = new GifDecoder(new InputSource.UriSource(context.getContentResolver(), getUri()));
                size = new int[]{decoder.getWidth(), decoder.getHeight()};
                decoder.recycle();
            } catch (IOException e) {
                MakerLog.error("GIF size unreadable: " + e.getMessage());
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(getUri())) {
                BitmapFactory.decodeStream(in, null, options);
                size = new int[]{options.outWidth, options.outHeight};
            } catch (IOException e) {
                MakerLog.error("Image size unreadable: " + e.getMessage());
            }
        }
        // Unreadable sources give 0 or -1.
        return size != null && size[0] > 0 && size[1] > 0 ? size : null;
    }
}
