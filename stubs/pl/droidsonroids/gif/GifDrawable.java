package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifDrawable: the real library needs a native library built
 * for Android devices. Frames come from the GifDecoder stand-in; it plays (looping) from the start
 * and moves to the next frame on the main looper after the current frame's delay / speed.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final GifDecoder decoder;
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            showFrame((index + 1) % getNumberOfFrames());
            scheduleNextFrame();
        }
    };
    private int index;
    private float speed = 1f;
    private boolean running;

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        decoder = new GifDecoder(new InputSource.UriSource(resolver, uri));
        frame = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
        showFrame(0);
        start();
    }

    public int getDuration() {
        return decoder.getDuration();
    }

    public int getNumberOfFrames() {
        return decoder.getNumberOfFrames();
    }

    public int getCurrentFrameIndex() {
        return index;
    }

    public void seekToFrame(int frameIndex) {
        showFrame(Math.max(0, Math.min(frameIndex, getNumberOfFrames() - 1)));
        scheduleNextFrame();
    }

    /** Shows the frame that plays at ms. */
    public void seekTo(int ms) {
        seekToFrame(decoder.frameAtTime(ms));
    }

    /** Frame delays are divided by speed (2 plays twice as fast). */
    public void setSpeed(float speed) {
        this.speed = speed;
        scheduleNextFrame();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    /** Stops the animation and frees the decoder. */
    public void recycle() {
        stop();
        decoder.recycle();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void showFrame(int frameIndex) {
        index = frameIndex;
        decoder.seekToFrame(frameIndex, frame);
        invalidateSelf();
    }

    /** (Re)starts the wait for the next frame from now; a one-frame GIF never moves on. */
    private void scheduleNextFrame() {
        handler.removeCallbacks(nextFrame);
        if (running && getNumberOfFrames() > 1) {
            handler.postDelayed(nextFrame, (long) (decoder.getFrameDuration(index) / speed));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
