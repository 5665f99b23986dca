/*
 * Feeds GIF frames to BitmapVideoEncoder. loadSource opens the GIF through a content resolver and
 * records its size and frame count, and getFrame decodes a requested frame into one shared bitmap.
 * Progress from the encoder goes to an optional callback.
 */
package app.gif.task;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import app.editor.video.BitmapVideoEncoder;

import com.landeza.giftools.model.ParamsGifToVideo;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.IOException;

public class VideoConverter extends BitmapVideoEncoder {
    /**
     * Stays 0 if the GIF can't be opened, which GifToVideoTask treats as failure.
     */
    public int gifFrameCount;
    /**
     * Reused for every frame, so a returned bitmap is overwritten by the next getFrame call.
     */
    public Bitmap frameBitmap;
    public int height;
    public int width;
    public GifDecoder decoder;
    public ProgressCallback progressListener;

    public interface ProgressCallback {
        void onProgress(int progress);
    }

    public VideoConverter(ContentResolver contentResolver, ParamsGifToVideo paramsGifToVideo, String outputPath) {
        super(contentResolver, paramsGifToVideo, outputPath);
    }

    public void setProgressListener(ProgressCallback progressCallback) {
        this.progressListener = progressCallback;
    }

    @Override
    public void reportProgress(int progress) {
        if (this.progressListener != null) {
            this.progressListener.onProgress(progress);
        }
    }

    @Override 
    public int getFrameCount() {
        return gifFrameCount;
    }

    @Override 
    public Bitmap getFrame(int i) {
        // Before loadSource succeeds the decoder is null, and the returned bitmap is null too.
        if (this.decoder != null) {
            this.decoder.seekToFrame(i, frameBitmap);
        }
        return frameBitmap;
    }

    @Override 
    public int[] getVideoSize() {
        return new int[]{width, height};
    }

    @Override 
    public void loadSource(ContentResolver contentResolver, Uri uri) {
        try {
            decoder = new GifDecoder(new InputSource.UriSource(contentResolver, uri));
            width = this.decoder.getWidth();
            height = this.decoder.getHeight();
            gifFrameCount = this.decoder.getNumberOfFrames();
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
