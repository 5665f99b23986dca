/*
 * Draws a small preview box for an aspect-ratio choice. setAspectRatio and setColor store their
 * value and redraw, and onDraw fits the largest box of that ratio centred in the view. The stroke
 * width also serves as the inset.
 */
package com.github.croper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Icon of one aspect ratio: an outlined box of that ratio. A ratio that is not positive (free
 * cropping) is drawn as a dashed box filling the view.
 */
public class AspectRatioView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int aspectX;
    private int aspectY;

    public AspectRatioView(Context context) {
        this(context, null);
    }

    public AspectRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by a whole stroke width keeps the half of the line drawn outside the rectangle
        // inside the view.
        float inset = paint.getStrokeWidth();
        float width = getWidth() - 2 * inset;
        float height = getHeight() - 2 * inset;
        if (width <= 0 || height <= 0) {
            return;
        }
        float w = width;
        float h = height;
        boolean free = aspectX <= 0 || aspectY <= 0;
        if (!free) {
            float ratio = (float) aspectX / aspectY;
            // Example: with 100 by 50 of room and a 1:1 ratio, w = min(100, 50) = 50 and h = 50,
            // and the box is centred with left = inset + 25.
            w = Math.min(width, height * ratio);
            h = w / ratio;
        }
        // Dash lengths scale with the stroke: dashes four strokes long with gaps of two.
        paint.setPathEffect(free ? new DashPathEffect(new float[]{4 * inset, 2 * inset}, 0) : null);
        float left = inset + (width - w) / 2;
        float top = inset + (height - h) / 2;
        canvas.drawRect(new RectF(left, top, left + w, top + h), paint);
    }
}
