/*
 * Draws a filled progress bar along the top or bottom edge of a frame, its length proportional to
 * a 0 to 1 progress value.
 */
package app.maker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.landeza.gifmaker.maker.model.ProgressBarStyle;

public final class ProgressBarPainter {

    /**
     * Fills the caller-supplied progressRect in place and draws it with the given paint, whose
     * color is overwritten to the style's color. Example: a 400 px wide rect, progress 0.25 and
     * height 8 at position 0 give a bar from (0, bottom - 8) to (100, bottom).
     */
    public static void drawProgress(Canvas canvas, Paint paint, RectF rect, RectF progressRect, float progress, ProgressBarStyle progressBarStyle) {
        int position = progressBarStyle.getPosition();
        float height = progressBarStyle.getHeight();

        // position 0 draws the bar along the bottom edge, otherwise along the top edge
        if (position == 0) {
            progressRect.set(rect.left, rect.bottom - height, rect.left + rect.width() * progress, rect.bottom);
        } else {
            progressRect.set(rect.left, rect.top, rect.left + rect.width() * progress, rect.top + height);
        }

        paint.setColor(progressBarStyle.getColor());

        canvas.drawRect(progressRect, paint);
    }

    public static Paint createPaint() {
        // Anti-aliased fill with no color set; drawProgress sets the color before each draw.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
}
