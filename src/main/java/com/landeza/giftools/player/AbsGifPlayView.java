/*
 * A SurfaceView that plays an animated image frame by frame on one background thread, while
 * subclasses supply decoding, frame count and per-frame delays. play, resume and the step methods
 * clear the stopped flag and hand the one shared PlayLoop to a single-thread executor. Each pass
 * of the loop picks the next frame index, decodes it, scales it to fit the view, draws it and
 * sleeps for the frame delay divided by speed minus decode time. Step requests are flags the loop
 * consumes once before pausing itself, and all frame work inside a pass happens while holding
 * frameLock.
 */
package com.landeza.giftools.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbsGifPlayView extends SurfaceView implements SurfaceHolder.Callback {

    public static final String LOG_TAG = "GIFPlayerView";

    /**
     * Rotated orientation makes the loop walk frames backwards, and the default walks them
     * forwards.
     */
    public static int ROTATED_ORIENTATION = 1;
    public static int DEFAULT_ORIENTATION = 0;

    /**
     * A single thread runs every submitted PlayLoop in turn, so a run queued while the loop is
     * still going starts only after that loop returns, and it exits at once if stopped is true by
     * then.
     */
    public ExecutorService executor;
    public PlayLoop playTask;
    public final Object frameLock = new Object();
    public volatile boolean stopped = true;
    /**
     * Starts at -1 so that the first nextFrame() lands on frame 0.
     */
    public int frameIndex = -1;
    public Paint paint;
    public SurfaceHolder holder;
    public float speed = 1.0f;
    public int orientation = DEFAULT_ORIENTATION;

    /**
     * Set by the step methods, so that the loop pauses right after drawing the stepped frame.
     */
    public volatile boolean pendingStep = false;
    /**
     * Decode time of the last frame, subtracted from its delay so that slow decoding doesn't
     * stretch playback.
     */
    public long parseTimeMillis;

    /**
     * One-shot step requests that the loop clears after using; if both are set, the previous-frame
     * request wins.
     */
    public volatile boolean prevRequested = false;
    public volatile boolean nextRequested = false;

    public AbsGifPlayView(Context context) {
        super(context);
        initView();
    }

    public AbsGifPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbsGifPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        executor = Executors.newSingleThreadExecutor();
        playTask = new PlayLoop();
    }

    /**
     * One-based position of the shown frame, so it is 0 before any frame has been drawn.
     */
    public int getCurrentIndex() {
        return frameIndex + 1;
    }

    public int getCurrentOrientation() {
        return orientation;
    }

    public abstract Bitmap decodeFrame(int position);

    public abstract Bitmap getCurrentFrame();

    public abstract int getFrameHeight();

    public abstract int getFrameWidth();

    public abstract int getFrameDelay(int index);

    public abstract int getFrameCount();

    @Deprecated
    public abstract void setData(String path) throws IOException;

    public abstract void setData(Uri uri) throws IOException;

    public void logMessage(String msg) {

    }

    /**
     * Clamps to 0.01..2, e.g. 0 becomes 0.01 and 3 becomes 2. Because the loop divides the delay
     * by speed, 0.01 makes frames last 100 times longer.
     */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            this.speed = 0.01f;
        } else if (speed > 2) {
            this.speed = 2.0f;
        } else {
            this.speed = speed;
        }
    }

    /**
     * Flips the play direction, and the running loop picks it up on its next frame.
     */
    public void toggleOrientation() {

        if (orientation == DEFAULT_ORIENTATION) {
            orientation = ROTATED_ORIENTATION;
        } else {
            orientation = DEFAULT_ORIENTATION;
        }
    }

    public boolean isPlaying() {
        return !stopped;
    }

    /**
     * Calling this while the loop is already running queues a second run behind it (see executor).
     */
    public void play() {
        stopped = false;
        executor.execute(playTask);
    }

    /**
     * When stopped, this starts a loop that draws one next frame and pauses. When playing, the
     * next pass advances one frame and then pauses.
     */
    public void stepForward() {
        if (stopped) {
            stopped = false;
            pendingStep = true;
            nextRequested = true;
            executor.execute(playTask);
        } else {
            pendingStep = true;
            nextRequested = true;
        }
    }

    public void stepBackward() {
        if (stopped) {
            stopped = false;
            pendingStep = true;

            prevRequested = true;
            executor.execute(playTask);
        } else {
            pendingStep = true;
            prevRequested = true;
        }
    }

    /**
     * The loop checks this only between passes, so the current frame's sleep finishes first.
     */
    public void pause() {
        stopped = true;
    }

    public void resume() {
        stopped = false;
        executor.execute(playTask);
    }

    /**
     * Stops playback for good: the play loop's thread ends once the running loop has stopped.
     */
    public void release() {
        // Pausing first lets the running loop end, because shutdown() only stops new tasks from
        // being accepted and doesn't interrupt the one running.
        pause();
        executor.shutdown();
    }

    /**
     * Wraps around, e.g. with 10 frames, index 9 goes to 0.
     */
    private void nextFrame() {
        if (frameIndex >= getFrameCount() - 1) {
            frameIndex = 0;
        } else {
            frameIndex++;
        }
    }

    /**
     * Wraps backwards, e.g. with 10 frames, index 0 (or the initial -1) goes to 9.
     */
    private void previousFrame() {
        if (frameIndex <= 0) {
            frameIndex = getFrameCount() - 1;
        } else {
            frameIndex--;
        }
    }

    /**
     * Any failure, such as no surface being available, is logged and ignored.
     */
    public void clearSurface() {
        try {
            Canvas canvas = holder.lockCanvas(null);
            canvas.drawColor(Color.BLACK);
            holder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Clear surface canvas failed: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private class PlayLoop implements Runnable {

        @Override
        public void run() {
            while (!stopped) {
                try {
                    synchronized (frameLock) {
                        // An explicit step request overrides the orientation's direction for this
                        // pass only.
                        if (prevRequested) {
                            previousFrame();
                            prevRequested = false;
                        } else if (nextRequested) {
                            nextFrame();
                            nextRequested = false;
                        } else if (orientation == ROTATED_ORIENTATION) {
                            previousFrame();
                        } else {
                            nextFrame();
                        }

                        long delay;
                        int targetWidth = getWidth();
                        int targetHeight = getHeight();
                        long parseStartTime = System.nanoTime();
                        Bitmap bitmap = decodeFrame(frameIndex);
                        delay = getFrameDelay(frameIndex);
                        if (bitmap != null) {
                            long parseEndTime = System.nanoTime();
                            parseTimeMillis = (parseEndTime - parseStartTime) / 1000000;
                            logMessage("bitmap parse time : " + parseTimeMillis + " delay: " + delay);
                            int gifFrameWidth = bitmap.getWidth();
                            int gifFrameHeight = bitmap.getHeight();
                            Rect srcRect = new Rect(0, 0, gifFrameWidth, gifFrameHeight);
                            float scale;
                            // Scales by the frame's longer side. E.g. a 200x400 frame in a
                            // 1000x800 view gives scale 400/800 = 0.5, draw size 400x800, and
                            // offsets x = 300 and y = 0, centring it.
                            if (gifFrameHeight > gifFrameWidth) {
                                scale = gifFrameHeight * 1.0f / (targetHeight * 1.0f);
                            } else {
                                scale = gifFrameWidth * 1.0f / (targetWidth * 1.0f);
                            }
                            int drawWidth = (int) (gifFrameWidth / scale);
                            int drawHeight = (int) (gifFrameHeight / scale);
                            int drawX = (targetWidth - drawWidth) / 2;
                            int drawY = (targetHeight - drawHeight) / 2;
                            Rect dstRect = new Rect(drawX, drawY, drawWidth + drawX, drawHeight + drawY);
                            logMessage("srcRect: " + srcRect.toString());
                            logMessage("dstRect: " + dstRect.toString());
                            Canvas canvas = holder.lockCanvas();
                            // Without a surface (destroyed while playing) the frame isn't drawn,
                            // but the loop still waits its delay.
                            if (canvas != null) {
                                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                                holder.unlockCanvasAndPost(canvas);
                            }

                            // E.g. a 100 ms delay at speed 2 with 10 ms of decoding gives 40 ms.
                            // The floor of 5 ms keeps the loop from spinning.
                            delay = (long) ((delay / speed) - parseTimeMillis);
                            if (delay < 5) {
                                delay = 5;
                            }
                            //Single step playing mode, auto pause after step forward or backward
                            if (pendingStep) {
                                // This pauses before sleeping, so the stepped frame stays on
                                // screen and the loop exits after the sleep.
                                pause();
                                pendingStep = false;
                            }
                            // The sleep happens while frameLock is held, so other code locking it
                            // waits up to one frame delay.
                            Thread.sleep(delay);
                        } else {
                            logMessage("draw failed :  bitmap is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.d(LOG_TAG, "Work:  stop");
        }
    }
}
