package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for android-gif-drawable's GifDecoder: the real library needs a native library built
 * for Android devices. Decodes with Glide's StandardGifDecoder, which composites each frame over
 * the ones before it (disposal handled). Frames are decoded in order, so seeking backwards
 * decodes again from the first frame.
 */
public class GifDecoder {

    private final StandardGifDecoder decoder;
    /** The last frame decoded, fully composited; its index is decoder.getCurrentFrameIndex(). */
    private Bitmap frame;

    public GifDecoder(InputSource source) throws IOException {
        byte[] data = source.read();
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK
                || header.getNumFrames() <= 0) {
            throw new IOException("Not a readable GIF");
        }
        decoder = new StandardGifDecoder(new BitmapProvider(), header, ByteBuffer.wrap(data));
    }

    public int getWidth() {
        return decoder.getWidth();
    }

    public int getHeight() {
        return decoder.getHeight();
    }

    public int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    /** Sum of the frame delays, in ms. */
    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            duration += getFrameDuration(i);
        }
        return duration;
    }

    /** Delay of frame index, in ms. */
    public int getFrameDuration(int index) {
        return decoder.getDelay(index);
    }

    /** Index of the frame showing at time ms (the last frame from the end on). */
    int frameAtTime(int ms) {
        int index = 0;
        int end = getFrameDuration(0);
        while (index < getNumberOfFrames() - 1 && ms >= end) {
            index++;
            end += getFrameDuration(index);
        }
        return index;
    }

    /** Draws frame index (clamped to the frames there are) into out, replacing its pixels. */
    public void seekToFrame(int index, Bitmap out) {
        index = Math.max(0, Math.min(index, getNumberOfFrames() - 1));
        if (frame == null || index < decoder.getCurrentFrameIndex()) {
            decoder.resetFrameIndex();
        }
        while (decoder.getCurrentFrameIndex() < index) {
            decoder.advance();
            Bitmap next = decoder.getNextFrame();
            if (next == null) {
                break;
            }
            if (frame != null) {
                frame.recycle();
            }
            frame = next;
        }
        if (frame != null) {
            out.eraseColor(Color.TRANSPARENT);
            new Canvas(out).drawBitmap(frame, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        }
    }

    public void seekToTime(int ms, Bitmap out) {
        seekToFrame(frameAtTime(ms), out);
    }

    public void recycle() {
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
        decoder.clear();
    }

    /** Gives Glide's decoder plain new buffers. */
    private static class BitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
            bitmap.recycle();
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
