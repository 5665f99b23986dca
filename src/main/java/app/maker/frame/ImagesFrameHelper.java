/*
 * Steps through a list of image Uris and decodes one image per frame when asked; init() rejects a
 * null or empty list, so next() and get() can rely on it.
 */
package app.maker.frame;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;

import app.maker.util.MakerLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One frame per image, in list order.
 */
public class ImagesFrameHelper implements FrameHelper {

    private final ContentResolver contentResolver;
    private final ArrayList<Uri> uris;
    /**
     * Starts at -1 so the first next() points at the first image.
     */
    private int index = -1;

    public ImagesFrameHelper(ContentResolver contentResolver, ArrayList<Uri> uris) {
        this.contentResolver = contentResolver;
        this.uris = uris;
    }

    @Override
    public boolean init() {
        return uris != null && !uris.isEmpty();
    }

    @Override
    public boolean next() {
        index++;
        return index < uris.size();
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Nullable
    @Override
    public Bitmap get() {
        // The stream is closed when the decode ends; a read error is logged and gives null instead
        // of stopping the walk.
        try (InputStream in = contentResolver.openInputStream(uris.get(index))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            MakerLog.error("Image " + index + " unreadable: " + e.getMessage());
            return null;
        }
    }
}
