/*
 * Builds an edited copy of a GIF off the main thread. Frames are decoded one at a time, and those
 * inside the trim range are rotated, cropped and scaled to a common size. Each one is encoded with
 * a delay set by the speed factor. computeSize gives that common size from the source size, the
 * rotation and the fractional crop, and reportProgress passes percentages to an optional listener.
 */
package app.gif.listener;

import android.support.annotation.WorkerThread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.editor.FileUtils;
import app.editor.GifTransforms;
import app.editor.gif.image.BitmapFileSaver;
import app.media.MediaFile;

import com.waynejo.androidndkgif.GifEncoder;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.File;

public final class QuickEditUtil {

    public static final String TAG = "QuickEditUtil";

    @WorkerThread
    public static Uri editGif(Context activity, Uri originalUri, float speedX, float scale, int rotation, int trimStart, int trimEnd, RectF cropRect, String outputName, GifTransforms.ProgressListener progressListener) throws Exception {
        // A missing context or source Uri yields null before any output target is created.
        if (activity == null || originalUri == null) {
            return null;
        }
        // trimEnd is inclusive and must exceed trimStart, so a one-frame range such as 3 to 3 is
        // rejected.
        if (trimStart >= trimEnd) {
            Log.e(TAG, "quickEdit() params error: trim end index should bigger than trim start index.");
            return null;
        }
        // 创建输出临时文件
        String fileName = TextUtils.isEmpty(outputName) ? FileUtils.currentTimestamp() + ".gif" : outputName;
        MediaFile mediaFile = FileUtils.createMediaTarget(activity, fileName);
        // A failed prepare throws instead of returning null; ScaledCropTask catches the exception
        // and reports null.
        if (!mediaFile.prepare()) {
            Log.e(TAG, "quickEdit() prepare failed");
            throw new UnsupportedOperationException("crop prepare failed");
        }

        File outputFile = mediaFile.getFile();

        // 解析GIF文件
        GifDecoder decoder = new GifDecoder(new InputSource.UriSource(activity.getContentResolver(), originalUri));
        int imageFrames = decoder.getNumberOfFrames();
        int totalDurationMs = decoder.getDuration();
        int imageWidth = decoder.getWidth();
        int imageHeight = decoder.getHeight();
        // One bitmap at source size receives every decoded frame in turn.
        Bitmap frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        // 计算变速引起的延迟调节
        int newDurationMs = imageFrames > 0 ? totalDurationMs / imageFrames : 0;
        // The average delay is divided by the speed: 2000 ms over 20 frames is 100 ms per frame,
        // and speed 2.0 gives 50 ms.
        int frameDelay = Math.round(newDurationMs / speedX);
        // 开始编码Gif图片
        if (imageFrames > 0) {
            int[] finalSize = computeSize(imageWidth, imageHeight, rotation, cropRect);
            // Scale applies after rotation and crop, and the result is truncated, so 150x100 at
            // scale 0.5 encodes at 75x50.
            int gifEncodeWidth = (int) (finalSize[0] * scale);
            int gifEncodeHeight = (int) (finalSize[1] * scale);

            GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.init(gifEncodeWidth, gifEncodeHeight, outputFile.getAbsolutePath(), GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
            for (int i = 0; i < imageFrames; i++) {
                decoder.seekToFrame(i, frameBitmap);
                // 排除在范围外的帧
                if (i < trimStart || i > trimEnd) {
                    continue;
                }
                // 旋转、裁剪并缩放当前帧后逐帧编码
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFileSaver.crop(BitmapFileSaver.rotate(frameBitmap, rotation), cropRect), gifEncodeWidth, gifEncodeHeight, true);
                if (bitmap != null) {
                    gifEncoder.encodeFrame(bitmap, frameDelay);
                }
                // The percentage follows the frame index over all frames: with 10 frames, frame 2
                // reports 29. Skipped frames report nothing, and 99 is sent after close.
                int progressPercent = (int) (98.0f * ((i + 1) * 1.0f / imageFrames));
                reportProgress(progressPercent, progressListener);
            }
            gifEncoder.close();
            reportProgress(99, progressListener);
            return mediaFile.getUri();
        }
        // With zero frames nothing is encoded and null is returned.
        return null;
    }

    public static int[] computeSize(int imageWidth, int imageHeight, int rotation, RectF cropRect) {
        int finalWidth = imageWidth;
        int finalHeight = imageHeight;
        // Only 90 and 270 swap the sides, using XOR: 4 and 3 give tmp 7, then height 3^7=4 and
        // width 7^4=3.
        if (rotation == 90 || rotation == 270) {
            int tmp = finalWidth ^ finalHeight;
            finalHeight ^= tmp;
            finalWidth = tmp ^ finalHeight;
        }
        float width = cropRect.width();
        float height = cropRect.height();
        // Crop edges are fractions of the rotated size: 300x400 with a 0.5 by 0.25 crop gives
        // 150x100. An empty crop keeps the full size.
        if (width > 0 && height > 0) {
            finalWidth = (int) (finalWidth * width);
            finalHeight = (int) (finalHeight * height);
        }
        return new int[]{finalWidth, finalHeight};
    }

    public static void reportProgress(int progress, GifTransforms.ProgressListener progressListener) {
        // With no listener the progress value is dropped.
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }
}
