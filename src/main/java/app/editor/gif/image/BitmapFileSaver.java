package app.editor.gif.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.media.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves frames as PNG files and turns or crops them.
 */
public final class BitmapFileSaver {

    public static boolean save(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error("BitmapFileSaver save failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Turns the bitmap clockwise by degrees; 90 and 270 swap its width and height.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Keeps the part given as fractions of the size, e.g. (0.5, 0, 1, 1) is the right half; null
     * when that part is empty.
     */
    public static Bitmap crop(Bitmap bitmap, RectF fractions) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = Math.max(0, (int) (fractions.left * width));
        int top = Math.max(0, (int) (fractions.top * height));
        int cropWidth = Math.min((int) (fractions.width() * width), width - left);
        int cropHeight = Math.min((int) (fractions.height() * height), height - top);
        if (cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
    }
}
