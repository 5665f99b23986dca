/*
 * Rotates, crops, reverses and compresses GIFs read from a Uri into new files, and is meant to run
 * on a worker thread. Each operation gets a StorageConnector from FileUtils and prepares it. It
 * then decodes frames one at a time with GifDecoder into a single reused bitmap, transforms each
 * frame, writes it with GifEncoder to the connector's file, and commits to get the result Uri.
 * Progress goes to an optional ProgressListener as a percentage. Rotate, crop and reverse throw
 * when prepare fails, while compress returns null instead.
 */
package app.editor;

import android.support.annotation.WorkerThread;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.editor.gif.image.BitmapFileSaver;
import app.media.Logger;
import app.media.MediaImporter;
import app.media.MediaInfoReader;
import app.media.StorageConnector;

import com.androidx.media.MediaUriInfo;
import com.landeza.giftools.model.GIFCompressParams;
import com.waynejo.androidndkgif.GifEncoder;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public final class GifTransforms {

    /**
     * Log tag used by rotate, crop and reverse when preparing the target fails.
     */
    public static final String TAG = "GifTools";

    /**
     * Writes every frame turned by angle degrees and returns the committed Uri, or null without
     * committing when the GIF has no frames. Angles of 90 and 270 swap the output width and
     * height; other values keep the source size.
     */
    @WorkerThread
    public static Uri rotate(Context context, Uri gifUri, int angle, String fileName, ProgressListener listener) throws Exception {
        StorageConnector storageConnector = FileUtils.createMediaTarget(context, fileName);
        // The target must be prepared before its file is used; a failure aborts with an exception.
        if (!storageConnector.prepare()) {
            Log.e(TAG, "rotate() prepare failed");
            throw new UnsupportedOperationException("GifRotateTask prepare failed");
        }
        File gifOutput = storageConnector.getFile();
        GifDecoder gifDecoder = new GifDecoder(new InputSource.UriSource(context.getContentResolver(), gifUri));

        int frameCount = gifDecoder.getNumberOfFrames();
        int duration = gifDecoder.getDuration();
        int imageWidth = gifDecoder.getWidth();
        int imageHeight = gifDecoder.getHeight();

        int rotatedWidth = imageWidth;
        int rotatedHeight = imageHeight;
        if (angle == 90 || angle == 270) {
            rotatedWidth = imageHeight;
            rotatedHeight = imageWidth;
        }

        // One bitmap at the source size receives each decoded frame in turn, and the rotated
        // result is what gets encoded.
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        // Every frame gets the same average delay, so per-frame timings are not kept; 2000 ms over
        // 20 frames gives 100 ms each.
        int frameDuration = frameCount > 0 ? duration / frameCount : 0;
        if (frameCount > 0) {
            GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.init(rotatedWidth, rotatedHeight, gifOutput.getAbsolutePath(), GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

            int i = 0;
            while (i < frameCount) {
                gifDecoder.seekToFrame(i, bitmap);
                Bitmap rotated = BitmapFileSaver.rotate(bitmap, angle);
                // Frames for which the rotation returns null are skipped instead of being encoded.
                if (rotated != null) {
                    gifEncoder.encodeFrame(rotated, frameDuration);
                }
                i++;
                // Progress tops out at 98 while encoding; after frame 10 of 20 it is 10 / 20 * 98
                // = 49.
                int pct = (int)(((float)i * 1.0f / (float)frameCount) * 98.0f);
                if (listener != null) {
                    listener.onProgress(pct);
                }
            }
            gifEncoder.close();
            // Progress never reaches 100 here; 99 is the last value before the Uri is returned.
            if (listener != null) {
                listener.onProgress(99);
            }
            return storageConnector.commit();
        }
        return null;
    }

    /**
     * Cuts the region given by cropRatios out of every frame, reading its width and height as
     * fractions of the frame size. Returns the committed Uri, or null when there are no frames.
     */
    @WorkerThread
    public static Uri crop(Context context, Uri gifUri, RectF cropRatios, String fileName, ProgressListener listener) throws Exception {
        StorageConnector storageConnector = FileUtils.createMediaTarget(context, fileName);
        if (!storageConnector.prepare()) {
            Log.e(TAG, "crop() prepare failed");
            throw new UnsupportedOperationException("crop prepare failed");
        }
        File gifOutput = storageConnector.getFile();
        GifDecoder gifDecoder = new GifDecoder(new InputSource.UriSource(context.getContentResolver(), gifUri));

        int frameCount = gifDecoder.getNumberOfFrames();
        int duration = gifDecoder.getDuration();
        int imageWidth = gifDecoder.getWidth();
        int imageHeight = gifDecoder.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        // As in rotate, every frame gets the average delay instead of its own.
        int frameDuration = frameCount > 0 ? duration / frameCount : 0;
        if (frameCount > 0) {
            // A ratio 0.5 wide on a 400 px frame gives an output (int)(0.5 * 400) = 200 px wide;
            // the cast truncates any fraction.
            int croppedWidth = (int)(cropRatios.width() * (float)imageWidth);
            int croppedHeight = (int)(cropRatios.height() * (float)imageHeight);

            GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.init(croppedWidth, croppedHeight, gifOutput.getAbsolutePath(), GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

            for (int i = 0; i < frameCount; i++) {
                gifDecoder.seekToFrame(i, bitmap);
                Bitmap cropped = BitmapFileSaver.crop(bitmap, cropRatios);
                if (cropped != null) {
                    gifEncoder.encodeFrame(cropped, frameDuration);
                }
                // Using i + 1 lets the last frame report the full 98 before 99 is sent after
                // closing.
                int pct = (int)((((float)(i + 1)) * 1.0f / (float)frameCount) * 98.0f);
                reportProgress(pct, listener);
            }
            gifEncoder.close();
            reportProgress(99, listener);
            return storageConnector.commit();
        }
        return null;
    }

    /**
     * Writes the frames last to first, keeping each frame's own delay, and returns the committed
     * Uri.
     */
    @WorkerThread
    public static Uri reverse(Context context, Uri gifUri, String fileName, ProgressListener listener) throws Exception {
        StorageConnector storageConnector = FileUtils.createMediaTarget(context, fileName);
        if (!storageConnector.prepare()) {
            Log.e(TAG, "reverser() prepare failed");
            throw new UnsupportedOperationException("reverser prepare failed");
        }
        File gifOutput = storageConnector.getFile();
        GifDecoder gifDecoder = new GifDecoder(new InputSource.UriSource(context.getContentResolver(), gifUri));

        int imageWidth = gifDecoder.getWidth();
        int imageHeight = gifDecoder.getHeight();
        GifEncoder gifEncoder = new GifEncoder();
        // The output keeps the source size, so the encoder can be opened before the frames are
        // read.
        gifEncoder.init(imageWidth, imageHeight, gifOutput.getAbsolutePath(), GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

        int frameCount = gifDecoder.getNumberOfFrames();
        float duration = 1.0f * (float)gifDecoder.getDuration();
        // This average is only a fallback for frames without a delay; 1000 ms over 8 frames gives
        // 125.
        int defaultFrameDuration = (int)(duration / (float)frameCount);

        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < frameCount; i++) {
            // Progress is sent before each frame is written, runs up to 100 and never drops below
            // 1; frame 0 of 50 reports 2.
            int pct = Math.max(1, (int)(((float)(i + 1) * 1.0f / (1.0f * (float)frameCount)) * 100.0f));
            reportProgress(pct, listener);

            // Output frame i comes from source frame frameCount - 1 - i, so 5 frames are written
            // in the order 4, 3, 2, 1, 0.
            int reversedIndex = frameCount - 1 - i;
            gifDecoder.seekToFrame(reversedIndex, bitmap);
            int frameDuration = gifDecoder.getFrameDuration(reversedIndex);
            // A recorded delay of 0 is replaced by the average delay.
            if (frameDuration == 0) {
                frameDuration = defaultFrameDuration;
            }
            gifEncoder.encodeFrame(bitmap, frameDuration);
        }
        gifEncoder.close();
        return storageConnector.commit();
    }

    /**
     * Re-encodes a GIF with optional downscaling and a per-frame JPEG quality loss, then returns
     * whichever is smaller, the new file or a copy of the original. Returns null when the target
     * cannot be prepared.
     */
    @WorkerThread
    public static Uri compress(Context context, GIFCompressParams params, ProgressListener listener) throws Exception {
        Uri gifUri = params.uri;
        int quality = params.quality;
        int scalePercent = params.scalePercent;

        ContentResolver resolver = context.getContentResolver();
        // Missing Uri info leaves an empty name and a size of 0.
        MediaUriInfo mediaInfo = MediaInfoReader.read(resolver, gifUri);
        String originalName = mediaInfo != null ? mediaInfo.getDisplayName() : "";
        long originalSize = mediaInfo != null ? mediaInfo.getSize() : 0L;

        String fileName;
        // The output is named "Compress_" plus the source display name, or "Compress_" plus a
        // timestamp and .gif when the name is empty.
        if (TextUtils.isEmpty(originalName)) {
            fileName = "Compress_" + FileUtils.currentTimestamp() + ".gif";
        } else {
            fileName = "Compress_" + originalName;
        }

        StorageConnector storageConnector = FileUtils.createMediaTarget(context, fileName);
        if (!storageConnector.prepare()) {
            Logger.error("GIFCompressor storageConnector.prepare() failed.");
            return null;
        }

        File gifOutput = storageConnector.getFile();
        GifDecoder decoder = new GifDecoder(new InputSource.UriSource(resolver, gifUri));
        int frameCount = decoder.getNumberOfFrames();
        int imageWidth = decoder.getWidth();
        int imageHeight = decoder.getHeight();
        int outWidth = imageWidth;
        int outHeight = imageHeight;
        // The percent applies to both sides; 50 on 480x270 gives 240x135, truncated by the int
        // cast.
        if (scalePercent != 100) {
            outWidth = (int)(imageWidth * scalePercent / 100.0f);
            outHeight = (int)(scalePercent * imageHeight / 100.0f);
        }

        reportProgress(1, listener);
        // Compression uses ENCODING_TYPE_FAST, while the other operations use
        // ENCODING_TYPE_SIMPLE_FAST.
        GifEncoder.EncodingType encodingType = GifEncoder.EncodingType.ENCODING_TYPE_FAST;
        GifEncoder encoder = new GifEncoder();
        encoder.init(outWidth, outHeight, gifOutput.getAbsolutePath(), encodingType);

        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        int i = 0;
        while (i < frameCount) {
            int pct = Math.max(1, (int)(((float)(i + 1) * 1.0f / (1.0f * (float)frameCount)) * 100.0f));
            reportProgress(pct, listener);

            decoder.seekToFrame(i, bitmap);
            // Each frame keeps its own delay from the source, unlike in rotate and crop.
            int delay = decoder.getFrameDuration(i);
            // Scaling is skipped when the size is unchanged, and recompression is skipped when
            // quality is 0 or 100.
            Bitmap scaled = scaleBitmap(bitmap, outWidth, outHeight);
            encoder.encodeFrame(recompressBitmap(scaled, quality), delay);
            i++;
        }
        encoder.close();

        Uri outputUri = storageConnector.commit();
        // 100 is reported after the commit but before the size check, which may still swap in a
        // copy of the original.
        reportProgress(100, listener);

        MediaUriInfo outputInfo = MediaInfoReader.read(resolver, outputUri);
        // A zero size on either side makes the product below zero and skips the replacement, so
        // unknown sizes keep the compressed file.
        long outputSize = outputInfo != null ? outputInfo.getSize() : 0L;
        // keep the original file when compressing made it larger
        if (outputSize * originalSize != 0L && outputSize > originalSize) {
            Logger.info("need to replace save file to keep smaller size: " + outputSize + " > " + originalSize);
            String saveFolder = FileUtils.getSaveFolderPath(context);
            String displayName = "Compress_" + FileUtils.currentTimestamp() + ".gif";
            String targetPath = MediaImporter.buildPath(saveFolder, displayName);
            // The original is copied into the save folder under a fresh timestamp name. The
            // compressed output is deleted and the copy returned only if the copy succeeds;
            // otherwise the larger compressed file is returned.
            Uri importedUri = MediaImporter.copy(resolver, gifUri, displayName, targetPath, saveFolder);
            if (importedUri != null) {
                resolver.delete(outputUri, null, null);
                outputUri = importedUri;
            } else {
                Logger.error("复制失败");
            }
        }
        return outputUri;
    }

    /**
     * Forwards progress only when a listener was given; crop, reverse and compress share it.
     */
    public static void reportProgress(int pct, ProgressListener listener) {
        if (listener != null) {
            listener.onProgress(pct);
        }
    }

    /**
     * Returns the same instance when the size already matches, or otherwise a filtered copy at the
     * target size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (targetWidth == bitmap.getWidth() && targetHeight == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    /**
     * Quality 0 or 100 returns the source unchanged. Any other value round-trips the frame through
     * JPEG at that quality and returns the decoded bitmap, so JPEG artifacts carry into the GIF
     * frame.
     */
    public static Bitmap recompressBitmap(Bitmap source, int quality) {
        if (quality == 100 || quality == 0) {
            return source;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] data = baos.toByteArray();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        Bitmap decoded = BitmapFactory.decodeStream(bais);
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(output).drawBitmap(decoded, null, new Rect(0, 0, source.getWidth(), source.getHeight()), null);
        return decoded;
    }

    /**
     * Receives progress as a percentage; the operations here send values between 0 and 100.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
