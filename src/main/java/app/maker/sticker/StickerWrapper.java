package app.maker.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A sticker image, drawn into its box.
 */
public class StickerWrapper extends ElementWrapper {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public StickerWrapper(Bitmap bitmap, RectF bounds) {
        super(bounds);
        this.bitmap = bitmap;
    }

    /**
     * The ratios map the placing canvas onto the frame, e.g. 2.0 when the frame is twice as wide.
     */
    public void draw(Canvas canvas, float widthRatio, float heightRatio) {
        RectF dst = new RectF(bounds.left * widthRatio, bounds.top * heightRatio,
                bounds.right * widthRatio, bounds.bottom * heightRatio);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }
}
