package app.display;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * Screen sizes, dp conversion and fitting one size into another.
 */
public final class DisplayUtils {

    /**
     * Width (first) and height (second) of the screen in pixels.
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The largest rect of src's aspect that fits in dst, centred in it.
     */
    public static RectF fitRect(RectF src, RectF dst) {
        float scale = Math.min(dst.width() / src.width(), dst.height() / src.height());
        float width = src.width() * scale;
        float height = src.height() * scale;
        float left = dst.left + (dst.width() - width) / 2;
        float top = dst.top + (dst.height() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * The size of src scaled to fit in dst, keeping its aspect; null when a size is not positive.
     */
    @Nullable
    public static int[] fitSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
            return null;
        }
        float scale = Math.min(dstWidth * 1.0f / srcWidth, dstHeight * 1.0f / srcHeight);
        return new int[]{(int) (srcWidth * scale), (int) (srcHeight * scale)};
    }
}
