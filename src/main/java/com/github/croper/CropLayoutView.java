/*
 * Lets the user set a crop rectangle over an image that fills this view. The state is the crop
 * RectF in fractions. frame() turns it into view pixels for drawing and hit testing, and setFrame
 * turns an edited pixel frame back into fractions and notifies the listener. On ACTION_DOWN,
 * onTouchEvent picks a touch mode with hitTest. Each ACTION_MOVE passes the finger's movement to
 * drag, which moves the frame, resizes it freely or calls dragFixed, then stores the result
 * through setFrame. Ratio changes go through fitAspect, which waits for onSizeChanged while the
 * view has no size.
 */
package com.github.croper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.cropper.CropParamsChangeListener;

/**
 * Crop frame laid over an image of the same size as this view. Edges and corners are dragged, the
 * inside moves the whole frame. The crop is kept and reported as fractions of the image.
 */
public class CropLayoutView extends View {

    /**
     * Bit flags: a corner grab is two edges ORed together, e.g. LEFT | TOP = 3. MOVE stands alone,
     * and 0 means no touch in progress.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    /**
     * Fractions of the image, 0 to 1 on each axis. The whole image until changed.
     */
    private final RectF crop = new RectF(0, 0, 1, 1);
    /**
     * 0 never shows the thirds lines, 1 shows them while dragging, 2 always.
     */
    private int guidelines = 1;
    private boolean fixedAspectRatio;
    /**
     * Always positive, because both setters skip values that are not, so the divisions by
     * aspectRatioY never divide by zero.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /**
     * While false, nothing is drawn and onTouchEvent returns false so touches pass through.
     */
    private boolean active = true;
    /**
     * A fit asked for before the view had a size; it runs once the size is known.
     */
    private boolean fitPending;
    /**
     * A flag combination from hitTest, or 0 between gestures. onDraw also reads it for guideline
     * mode 1.
     */
    private int touchMode;
    /**
     * Finger position at the previous event, so drag receives only the movement since then.
     */
    private float lastX, lastY;
    /**
     * The pixel sizes below are dp values multiplied by this: stroke widths, 16 dp corner arms, a
     * 24 dp touch radius and a 32 dp minimum side.
     */
    private final float density;
    private CropParamsChangeListener listener;

    public CropLayoutView(Context context) {
        this(context, null);
    }

    public CropLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidePaint.setStrokeWidth(density);
        guidePaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
        cornerPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setGuideLineColor(int color) {
        guidePaint.setColor(color);
        invalidate();
    }

    public void setCornerColor(int color) {
        cornerPaint.setColor(color);
        invalidate();
    }

    public void setOnCropParamsChangeListener(CropParamsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Turning the fixed ratio on fits the largest frame of that ratio into the image.
     */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        // Turning the ratio off keeps the current crop, and fitAspect then only redraws.
        this.fixedAspectRatio = fixedAspectRatio;
        fitAspect();
    }

    /**
     * Values that are not positive are ignored. Applies at once while the ratio is fixed.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // The early return keeps the previous ratio and does not refit the frame.
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            return;
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fitAspect();
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    public boolean isFixedAspectRatio() {
        return fixedAspectRatio;
    }

    /**
     * A copy of the crop as fractions of the image.
     */
    public RectF getCropRectF() {
        return new RectF(crop);
    }

    /**
     * Restores a saved state as it was, without fitting the frame again.
     */
    public void setCropState(boolean fixedAspectRatio, int aspectRatioX, int aspectRatioY, RectF cropRect) {
        // Unlike the setters, this never calls fitAspect, so a restored crop stays as saved even
        // if it does not match the ratio. Clearing fitPending makes the next onSizeChanged only
        // notify.
        this.fixedAspectRatio = fixedAspectRatio;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
        }
        if (cropRect != null) {
            crop.set(cropRect);
        }
        fitPending = false;
        notifyCrop();
    }

    /**
     * Shows the frame and takes touches again.
     */
    public void activate() {
        active = true;
        invalidate();
    }

    /**
     * Hides the frame and ignores touches; the crop is kept.
     */
    public void deactivate() {
        active = false;
        // Clearing the mode ends any drag in progress, so guideline mode 1 is off when the view is
        // activated again.
        touchMode = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size is known only now: listeners hear the crop once, fitted if a fit is due.
        if (fitPending) {
            fitAspect();
        } else {
            notifyCrop();
        }
    }

    private void fitAspect() {
        int width = getWidth();
        int height = getHeight();
        // True only when a fit is needed but no size is known yet; in every other case an earlier
        // pending fit is cleared.
        fitPending = fixedAspectRatio && (width <= 0 || height <= 0);
        if (!fixedAspectRatio || fitPending) {
            invalidate();
            return;
        }
        // Example: 16:9 on a 1000 by 1000 view gives ratio 1.78, w = min(1000, 1778) = 1000, h =
        // 562.5 and top = 218.75. The frame spans the full width and is centred vertically, which
        // is 0, 0.219, 1, 0.781 as fractions.
        float ratio = (float) aspectRatioX / aspectRatioY;
        float w = Math.min(width, height * ratio);
        float h = w / ratio;
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        setFrame(new RectF(left, top, left + w, top + h));
    }

    /**
     * A new pixel rectangle for the current size on each call, so callers may edit it freely.
     */
    private RectF frame() {
        return new RectF(crop.left * getWidth(), crop.top * getHeight(),
                crop.right * getWidth(), crop.bottom * getHeight());
    }

    private void setFrame(RectF frame) {
        // Storing fractions lets the same crop survive a size change. Both callers reach this only
        // with a non-zero size, since fitAspect and onTouchEvent check the size first.
        crop.set(frame.left / getWidth(), frame.top / getHeight(),
                frame.right / getWidth(), frame.bottom / getHeight());
        notifyCrop();
    }

    private void notifyCrop() {
        invalidate();
        if (listener != null) {
            listener.onCropChanged(crop.left, crop.top, crop.right, crop.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!active || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        RectF f = frame();
        float w = getWidth();
        float h = getHeight();
        // Four shade bands surround the frame: top and bottom run full width, and the sides run
        // only between them, so no area is shaded twice.
        canvas.drawRect(0, 0, w, f.top, shadePaint);
        canvas.drawRect(0, f.bottom, w, h, shadePaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, shadePaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, shadePaint);
        if (guidelines == 2 || (guidelines == 1 && touchMode != 0)) {
            for (int i = 1; i < 3; i++) {
                // i = 1 and 2 place lines at one third and two thirds of the frame.
                float x = f.left + f.width() * i / 3;
                float y = f.top + f.height() * i / 3;
                canvas.drawLine(x, f.top, x, f.bottom, guidePaint);
                canvas.drawLine(f.left, y, f.right, y, guidePaint);
            }
        }
        canvas.drawRect(f, borderPaint);
        // Corner arms are 16 dp long but at most half the frame's shorter side, so the arms of
        // neighbouring corners never cross.
        float c = Math.min(16 * density, Math.min(f.width(), f.height()) / 2);
        // Each group of four is a corner's x and y, then the direction of its arms: 1 points right
        // or down and -1 left or up, so every arm runs along the frame's edge from its corner.
        float[] corners = {f.left, f.top, 1, 1, f.right, f.top, -1, 1,
                f.left, f.bottom, 1, -1, f.right, f.bottom, -1, -1};
        for (int i = 0; i < corners.length; i += 4) {
            canvas.drawLine(corners[i], corners[i + 1], corners[i] + corners[i + 2] * c, corners[i + 1], cornerPaint);
            canvas.drawLine(corners[i], corners[i + 1], corners[i], corners[i + 1] + corners[i + 3] * c, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y);
                // A touch that grabs nothing returns false, so the parent or views below can take
                // the gesture.
                if (touchMode == 0) {
                    return false;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != 0) {
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                invalidate();
                return true;
        }
        return true;
    }

    /**
     * Which edges a touch at (x, y) grabs: one edge, a corner (two edges), the inside (MOVE) or
     * nothing (0).
     */
    private int hitTest(float x, float y) {
        RectF f = frame();
        float radius = 24 * density;
        int mode = 0;
        // A side edge counts only within the radius band along the frame's height, so a touch far
        // above the frame, in line with an edge, grabs nothing.
        if (y > f.top - radius && y < f.bottom + radius) {
            float dl = Math.abs(x - f.left);
            float dr = Math.abs(x - f.right);
            if (Math.min(dl, dr) < radius) {
                // The nearer of the two vertical edges wins, so on a frame narrower than twice the
                // radius a touch still picks exactly one side.
                mode |= dl < dr ? LEFT : RIGHT;
            }
        }
        if (x > f.left - radius && x < f.right + radius) {
            float dt = Math.abs(y - f.top);
            float db = Math.abs(y - f.bottom);
            if (Math.min(dt, db) < radius) {
                mode |= dt < db ? TOP : BOTTOM;
            }
        }
        // An inside touch moves the frame only when no edge is within reach; near an edge it
        // resizes instead.
        if (mode == 0 && f.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void drag(float dx, float dy) {
        RectF f = frame();
        float width = getWidth();
        float height = getHeight();
        // The minimum side is 32 dp, but never more than the view's shorter side.
        float min = Math.min(32 * density, Math.min(width, height));
        if (touchMode == MOVE) {
            // The offset is clamped to keep the frame inside the view: with left at 10 and dx at
            // -30, it moves by max(-10, -30) = -10, to the edge.
            f.offset(Math.max(-f.left, Math.min(dx, width - f.right)),
                    Math.max(-f.top, Math.min(dy, height - f.bottom)));
        } else if (!fixedAspectRatio) {
            if ((touchMode & LEFT) != 0) {
                // Each dragged edge stays inside the view and at least min away from its opposite
                // edge.
                f.left = Math.max(0, Math.min(f.left + dx, f.right - min));
            }
            if ((touchMode & RIGHT) != 0) {
                f.right = Math.min(width, Math.max(f.right + dx, f.left + min));
            }
            if ((touchMode & TOP) != 0) {
                f.top = Math.max(0, Math.min(f.top + dy, f.bottom - min));
            }
            if ((touchMode & BOTTOM) != 0) {
                f.bottom = Math.min(height, Math.max(f.bottom + dy, f.top + min));
            }
        } else {
            f = dragFixed(f, dx, dy, min);
        }
        setFrame(f);
    }

    /**
     * Keeps the ratio: the opposite edge or corner stays put, an edge dragged alone grows the
     * other side around its centre, and the size stops where the image ends.
     */
    private RectF dragFixed(RectF f, float dx, float dy, float min) {
        float ratio = (float) aspectRatioX / aspectRatioY;
        boolean left = (touchMode & LEFT) != 0;
        boolean right = (touchMode & RIGHT) != 0;
        boolean top = (touchMode & TOP) != 0;
        boolean bottom = (touchMode & BOTTOM) != 0;
        float w;
        // A left or right grab, corners included, takes the width from the horizontal movement,
        // and the vertical movement is ignored. A top or bottom edge alone turns its vertical
        // movement into a width through the ratio.
        if (left || right) {
            w = left ? f.width() - dx : f.width() + dx;
        } else {
            w = (top ? f.height() - dy : f.height() + dy) * ratio;
        }
        float cx = f.centerX();
        float cy = f.centerY();
        // Room is the largest width the frame can reach with its anchor fixed. Dragging left, that
        // is the right edge's x; dragging right, the view width minus left; with no side edge
        // grabbed, twice the distance from the centre to the nearer side. roomY is the same in
        // height and is turned into a width by the ratio.
        float roomX = left ? f.right : right ? getWidth() - f.left : 2 * Math.min(cx, getWidth() - cx);
        float roomY = top ? f.bottom : bottom ? getHeight() - f.top : 2 * Math.min(cy, getHeight() - cy);
        // The width is clamped so the shorter side is at least min, e.g. ratio 2 and min 32 give
        // at least 64 by 32. The room wins when it is smaller, so the frame never leaves the
        // image.
        w = Math.min(Math.max(w, min * Math.max(1, ratio)), Math.min(roomX, roomY * ratio));
        float h = w / ratio;
        // A left drag keeps the right edge fixed and a right drag the left edge, and otherwise the
        // frame stays centred on cx. Top and bottom work the same way vertically.
        float l = left ? f.right - w : right ? f.left : cx - w / 2;
        float t = top ? f.bottom - h : bottom ? f.top : cy - h / 2;
        return new RectF(l, t, l + w, t + h);
    }
}
