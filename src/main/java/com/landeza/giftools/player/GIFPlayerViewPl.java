/*
 * Supplies frames to the player from a GifDecoder, decoding each frame into one reused ARGB_8888
 * bitmap sized to the GIF. setData (either form) must run before playback or any getter, because
 * they all go through decoder. setData swaps in a new decoder and bitmap and recycles the old
 * decoder. release recycles the decoder on the player thread before shutting it down.
 */
package com.landeza.giftools.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.IOException;

public class GIFPlayerViewPl extends AbsGifPlayView {

    public String path;
    public GifDecoder decoder;
    /**
     * The same object is returned for every frame, so its pixels change whenever the loop decodes
     * the next one.
     */
    public Bitmap frameBitmap;

    public GIFPlayerViewPl(Context context) {
        super(context);
    }

    public GIFPlayerViewPl(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GIFPlayerViewPl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap decodeFrame(int position) {
        // seekToFrame writes the frame's pixels into frameBitmap rather than allocating a new
        // bitmap.
        decoder.seekToFrame(position, frameBitmap);
        return frameBitmap;
    }

    @Override
    public int getFrameDelay(int index) {
        return decoder.getFrameDuration(index);
    }

    @Override
    public Bitmap getCurrentFrame() {
        // Returns a copy so the caller gets a snapshot that the next decoded frame won't
        // overwrite.
        Bitmap.Config config = frameBitmap.getConfig();
        Bitmap bitmap = frameBitmap.copy(config, frameBitmap.isMutable());
        bitmap.setHasAlpha(frameBitmap.hasAlpha());
        return bitmap;
    }


    /**
     * The decoder is released on the play loop's thread, after the loop has stopped.
     */
    @Override
    public void release() {
        if (decoder != null) {
            // The recycle task is submitted before super.release(), because an executor rejects
            // tasks submitted after shutdown().
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    decoder.recycle();
                }
            });
        }
        super.release();
    }

    /**
     * Total play time of all frames in milliseconds, as reported by the decoder.
     */
    public int getDuration() {
        return decoder.getDuration();
    }

    @Override
    public int getFrameCount() {
        return decoder.getNumberOfFrames();
    }

    @Override
    public int getFrameHeight() {
        return decoder.getHeight();
    }

    @Override
    public int getFrameWidth() {
        return decoder.getWidth();
    }

    @Deprecated
    @Override
    public void setData(String path) throws IOException {
        this.path = path;
        InputSource.FileSource loader = new InputSource.FileSource(path);
        GifDecoder previous = decoder;
        decoder = new GifDecoder(loader);
        // The decoder this one replaces is released.
        if (previous != null) {
            previous.recycle();
        }
        // The bitmap is recreated so that its size matches the new decoder's frames.
        frameBitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(),
                Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setData(Uri uri) throws IOException {
        Context context = getContext();
        // The content resolver opens the Uri, so both content and file Uris that it supports can
        // be read.
        InputSource.UriSource loader = new InputSource.UriSource(context.getContentResolver(), uri);
        GifDecoder previous = decoder;
        decoder = new GifDecoder(loader);
        if (previous != null) {
            previous.recycle();
        }
        frameBitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(),
                Bitmap.Config.ARGB_8888);
    }

}
