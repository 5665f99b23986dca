/*
 * Draws a thumbnail strip with a dimmed area outside a chosen range, two draggable handles and an
 * optional play mark, and turns touches into listener calls. Positions are fractions from 0 to 1,
 * mapped to pixels by xOf and back by fractionOf over a track inset one handle width from each
 * edge. Thumbnails are read by a background task whenever the provider or the size changes. Both
 * that task and onDetachedFromWindow lock on the provider object, so the provider is destroyed
 * only between reads. Touch handling keeps start ≤ end at every move.
 */
package com.github.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.video.seekbar.provider.FrameProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Range bar over a strip of frame thumbnails. Two handles pick the start and end as fractions of
 * the clip (0 to 1), and a mark shows the play position.
 */
public class VideoRangeSeekBar extends View {

    /**
     * Values for dragging: which handle, if any, the current gesture is moving.
     */
    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;

    /**
     * Reports touches on the bar.
     */
    public interface OnVideoRangeSeekBarListener {
        /**
         * A handle was grabbed.
         */
        void onStartTrackingTouch();

        /**
         * The grabbed handle was let go.
         */
        void onStopTrackingTouch();

        void onEndChanged(float end);

        void onStartChanged(float start);

        /**
         * A tap on the bar away from the handles, at this fraction of the clip.
         */
        void onSeekTo(float position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnVideoRangeSeekBarListener listener;
    private FrameProvider frameProvider;
    private ArrayList<Bitmap> thumbnails;
    private ThumbnailTask thumbnailTask;
    private float start = 0;
    /**
     * start ≤ end always holds, because each move clamps the moving handle against the other.
     */
    private float end = 1;
    /**
     * Below 0 until the first play progress arrives; no mark is drawn then.
     */
    private float playProgress = -1;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private int dragging = NONE;

    public VideoRangeSeekBar(Context context) {
        this(context, null);
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnVideoRangeSeekBarListener(OnVideoRangeSeekBarListener listener) {
        this.listener = listener;
    }

    public void setFrameProvider(FrameProvider frameProvider) {
        this.frameProvider = frameProvider;
        // The old provider's frames are dropped so they are not drawn while the new ones load.
        thumbnails = null;
        loadThumbnails();
    }

    /**
     * 0 to 1 over the whole clip.
     */
    public void setPlayProgress(float progress) {
        playProgress = progress;
        invalidate();
    }

    private float handleWidth() {
        // 12 dp in pixels; at density 2 this is 24 px.
        return 12 * density;
    }

    private float trackWidth() {
        // The handles sit outside the track, one on each side. Example: a 400 px view at density 2
        // gives 400 − 48 = 352 px.
        return getWidth() - 2 * handleWidth();
    }

    private float xOf(float fraction) {
        // Example with the numbers above: fraction 0.5 gives 24 + 0.5 × 352 = 200 px, the centre
        // of the view.
        return handleWidth() + fraction * trackWidth();
    }

    private float fractionOf(float x) {
        // Touches past either end clamp to 0 or 1; x = 24 maps to 0 and x = 376 maps to 1.
        return Math.max(0, Math.min(1, (x - handleWidth()) / trackWidth()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes both the thumbnail size (the height) and how many fit, so the strip
        // is read again.
        thumbnails = null;
        loadThumbnails();
    }

    /**
     * One square thumbnail per bar height along the track, read off the main thread.
     */
    private void loadThumbnails() {
        if (thumbnailTask != null) {
            // cancel(false) does not interrupt a read already under way; the loop stops at its
            // next isCancelled check, and onPostExecute ignores any task that is no longer the
            // current one.
            thumbnailTask.cancel(false);
            thumbnailTask = null;
        }
        int size = getHeight();
        if (frameProvider == null || size <= 0 || trackWidth() <= 0) {
            return;
        }
        // One square thumbnail per bar height, rounded up so the strip covers the track. Example:
        // a 352 px track at 48 px height gives ceil(7.33) = 8, and onDraw clips the last one.
        int count = (int) Math.ceil(trackWidth() / size);
        thumbnailTask = new ThumbnailTask(this, frameProvider, count, size);
        thumbnailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thumbnailTask != null) {
            thumbnailTask.cancel(false);
        }
        if (frameProvider != null) {
            // Taking the lock that doInBackground holds makes onDestroy wait until a running read
            // leaves its loop.
            synchronized (frameProvider) {
                frameProvider.onDestroy();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float left = handleWidth();
        float right = getWidth() - handleWidth();
        if (right <= left || height <= 0) {
            return;
        }
        paint.setColor(0xFF455A64);
        // This fill shows behind the track before the thumbnails arrive and where the strip comes
        // up short.
        canvas.drawRect(left, 0, right, height, paint);
        if (thumbnails != null) {
            for (int i = 0; i < thumbnails.size(); i++) {
                // Thumbnails are placed edge to edge from the track's left end, each as wide as
                // the bar is tall.
                int x = (int) left + i * height;
                canvas.save();
                // The clip cuts the last thumbnail off at the track's right end, so it does not
                // run under the end handle area.
                canvas.clipRect(left, 0, right, height);
                canvas.drawBitmap(thumbnails.get(i), null, new Rect(x, 0, x + height, height), null);
                canvas.restore();
            }
        }
        float startX = xOf(start);
        float endX = xOf(end);
        // Frames outside the range are dimmed; the range is framed by the two handles.
        paint.setColor(0xAA000000);
        canvas.drawRect(left, 0, startX, height, paint);
        canvas.drawRect(endX, 0, right, height, paint);
        paint.setColor(0xFFFFC107);
        // The start handle is drawn left of its position and the end handle right of its position,
        // so at 0 and 1 they fill the side margins.
        canvas.drawRect(startX - handleWidth(), 0, startX, height, paint);
        canvas.drawRect(endX, 0, endX + handleWidth(), height, paint);
        // These two 2 dp strips along the top and bottom join the handles into a frame around the
        // chosen range.
        canvas.drawRect(startX, 0, endX, 2 * density, paint);
        canvas.drawRect(startX, height - 2 * density, endX, height, paint);
        // The initial −1, and any value outside 0 to 1, draws no mark.
        if (playProgress >= 0 && playProgress <= 1) {
            float x = xOf(playProgress);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(x - density, 0, x + density, height, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackWidth() <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle within reach is grabbed; when both are, the start handle sits
                // left of the end handle.
                float reach = 2 * handleWidth();
                // Distances are measured to each handle's centre: half a handle width left of
                // start and half a width right of end.
                float toStart = Math.abs(x - (xOf(start) - handleWidth() / 2));
                float toEnd = Math.abs(x - (xOf(end) + handleWidth() / 2));
                dragging = NONE;
                if (Math.min(toStart, toEnd) < reach) {
                    // Example of a tie: with start = end, both distances are equal, so a touch
                    // left of start grabs START and a touch elsewhere grabs END, letting either
                    // handle be pulled outward.
                    dragging = toStart < toEnd || (toStart == toEnd && x < xOf(start)) ? START : END;
                    if (getParent() != null) {
                        // This stops a scrolling parent from taking over the gesture once a handle
                        // is grabbed.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onStartTrackingTouch();
                    }
                }
                // DOWN is consumed even when no handle is grabbed, so the later UP arrives here
                // and becomes a seek.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == START) {
                    // Example: with end = 0.6, dragging the start handle to 0.8 leaves start at
                    // 0.6.
                    start = Math.min(fractionOf(x), end);
                    if (listener != null) {
                        listener.onStartChanged(start);
                    }
                } else if (dragging == END) {
                    end = Math.max(fractionOf(x), start);
                    if (listener != null) {
                        listener.onEndChanged(end);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (dragging != NONE) {
                        listener.onStopTrackingTouch();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.onSeekTo(fractionOf(x));
                    }
                }
                dragging = NONE;
                invalidate();
                return true;
        }
        return true;
    }

    /**
     * Reads evenly spaced frames, each cut to a centred square of the bar's height.
     */
    private static class ThumbnailTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
        private final WeakReference<VideoRangeSeekBar> barRef;
        private final FrameProvider provider;
        private final int count;
        private final int size;

        ThumbnailTask(VideoRangeSeekBar bar, FrameProvider provider, int count, int size) {
            this.barRef = new WeakReference<>(bar);
            this.provider = provider;
            this.count = count;
            this.size = size;
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(Void... voids) {
            ArrayList<Bitmap> frames = new ArrayList<>();
            // The whole read runs under the provider's lock, which onDetachedFromWindow also
            // takes.
            synchronized (provider) {
                if (!provider.isAvailable()) {
                    return frames;
                }
                long duration = provider.getDuration();
                for (int i = 0; i < count && !isCancelled(); i++) {
                    // Each frame is taken at the midpoint of its equal slice of the clip, in the
                    // provider's time unit. Example: duration 8000 with count 4 gives 1000, 3000,
                    // 5000 and 7000.
                    Bitmap frame = provider.getFrameAt(duration * (2 * i + 1) / (2 * count));
                    if (frame == null) {
                        // A missing frame ends the strip early, so fewer thumbnails are drawn and
                        // the background shows after them.
                        break;
                    }
                    int side = Math.min(frame.getWidth(), frame.getHeight());
                    // Centre crop: a 1280×720 frame gives side 720 with x offset 280 and y offset
                    // 0.
                    Bitmap square = Bitmap.createBitmap(frame, (frame.getWidth() - side) / 2,
                            (frame.getHeight() - side) / 2, side, side);
                    frames.add(Bitmap.createScaledBitmap(square, size, size, true));
                }
            }
            return frames;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> frames) {
            VideoRangeSeekBar bar = barRef.get();
            // A result is kept only if it comes from the bar's current task; a task replaced by a
            // newer one is dropped.
            if (bar != null && bar.thumbnailTask == this) {
                bar.thumbnails = frames;
                bar.thumbnailTask = null;
                bar.invalidate();
            }
        }
    }
}
