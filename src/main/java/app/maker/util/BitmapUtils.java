package app.maker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import app.editor.gif.image.BitmapFileSaver;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    /**
     * Scales to width x height; a quality below 100 also passes the frame through JPEG at that
     * quality (smaller files, coarser frames).
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height, int quality) {
        Bitmap resized = bitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (quality >= 100) {
            return resized;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap applyFilter(Bitmap bitmap, GPUImage gpuImage, GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied(bitmap);
    }

    /**
     * Crop by fractions of the bitmap; null when the crop is empty.
     */
    public static Bitmap crop(Bitmap bitmap, RectF cropRect) {
        return BitmapFileSaver.crop(bitmap, cropRect);
    }
}
