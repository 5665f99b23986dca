/*
 * Steps through the frames of one GIF behind a content Uri: init() opens a decoder, each next()
 * moves the shared index on, and get() decodes the frame at that index into a new bitmap.
 */
package app.maker.frame;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import app.maker.util.MakerLog;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.IOException;

/**
 * The frames of one GIF, in order. The decoder is released after the last frame.
 */
public class GifFrameHelper implements FrameHelper {

    private final ContentResolver contentResolver;
    private final Uri uri;
    private GifDecoder decoder;
    /**
     * Starts before the first frame, so the first next() makes it 0.
     */
    private int index = -1;

    public GifFrameHelper(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public boolean init() {
        try {
            decoder = new GifDecoder(new InputSource.UriSource(contentResolver, uri));
            return true;
        } catch (IOException e) {
            MakerLog.error("GIF unreadable: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean next() {
        index++;
        // A 3-frame GIF gives true for indexes 0, 1 and 2; the fourth call reaches 3 and releases
        // the decoder.
        if (index < decoder.getNumberOfFrames()) {
            return true;
        }
        decoder.recycle();
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Nullable
    @Override
    public Bitmap get() {
        // Sized from the GIF's canvas, so every frame comes out at the same size.
        Bitmap bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
        decoder.seekToFrame(index, bitmap);
        return bitmap;
    }
}
