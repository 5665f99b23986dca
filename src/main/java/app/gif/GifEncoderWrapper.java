/*
 * Adapts the NDK GifEncoder to the GifEncoder2 interface. open chooses an encoding mode and
 * initializes the output file, addFrame encodes one bitmap with its delay, and close finishes the
 * file. All three calls use the same encoder field, so the wrapper serves one output file.
 */
package app.gif;

import android.graphics.Bitmap;

import app.maker.GifEncoder2;

import com.waynejo.androidndkgif.GifEncoder;

import java.io.FileNotFoundException;

public class GifEncoderWrapper implements GifEncoder2 {

    public final GifEncoder encoder;

    public GifEncoderWrapper() {
        encoder = new GifEncoder();
    }

    @Override
    public boolean open(int width, int height, String outPath, int encodingType) {
        GifEncoder.EncodingType processor;
        // Mode 2 selects stable high-memory and 1 selects simple fast. Any other value, including
        // 0 or a negative number, falls back to normal low-memory.
        if (encodingType == 2) {
            processor = GifEncoder.EncodingType.ENCODING_TYPE_STABLE_HIGH_MEMORY;
        } else if (encodingType == 1) {
            processor = GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST;
        } else {
            processor = GifEncoder.EncodingType.ENCODING_TYPE_NORMAL_LOW_MEMORY;
        }
        boolean result = false;
        try {
            encoder.init(width, height, outPath, processor);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void close() {
        encoder.close();
    }

    @Override
    public boolean addFrame(Bitmap bmp, int delayMs) {
        return encoder.encodeFrame(bmp, delayMs);
    }
}
