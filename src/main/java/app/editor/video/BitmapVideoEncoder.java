/*
 * Encodes bitmaps supplied by a subclass into an H.264 MP4 file. encode asks the subclass to load
 * its source, reads the size and frame count, and rounds the size down to multiples of 16.
 * runEncoding then picks a codec and color format, configures the codec and a YuvLayout, opens the
 * muxer and runs encodeFrames. Each frame is converted to YUV 4:2:0, rearranged by YuvLayout,
 * queued, and drained into the muxer through drainEncoder, with the frames looping repeatCount
 * times. The codec, muxer, muxerStarted and trackIndex fields carry state between these steps, and
 * releaseCodecs frees them on every path.
 */
package app.editor.video;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.media.Logger;
import app.params.ExtractParams;

import com.landeza.giftools.model.ParamsGifToVideo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public abstract class BitmapVideoEncoder {
    public static final int BIT_RATE = 8000000;
    /**
     * Passed to MediaCodec.configure, where 1 is the encode flag. The ParamsGifToVideo constructor
     * also passes it in the key-frame interval position.
     */
    public static final int ENCODE_FLAG = 1;
    public static final int FRAME_RATE = 15;
    public static final String MIME_TYPE = "video/avc";
    public static final String TAG = "BitmapToVideoEncoder";
    public final String outputPath;
    public final ContentResolver resolver;
    public final Uri videoUri;
    /**
     * Distinct source frames from getFrameCount; frame indices wrap modulo this value.
     */
    public int frameCount;
    /**
     * Reset to -1 at the start of each run and only logged afterwards.
     */
    public int largestColorDelta;
    public MediaCodec codec;
    public MediaMuxer muxer;
    /**
     * Set once the muxer has its track and has started; it guards every sample write and the muxer
     * stop.
     */
    public boolean muxerStarted;
    public ExtractParams encodeParams;
    public YuvLayout yuvLayout;
    /**
     * Track index returned by addTrack and used for every sample write.
     */
    public int trackIndex;
    /**
     * Number of times the frame sequence plays; setRepeatCount keeps it at least 1.
     */
    public int repeatCount = 1;
    /**
     * frameCount times repeatCount; end of stream is sent once this many frames are queued.
     */
    public int totalFrames;

    public BitmapVideoEncoder(ContentResolver resolver, Uri videoUri, String outputPath) {
        this.resolver = resolver;
        this.videoUri = videoUri;
        this.outputPath = outputPath;
        // Defaults are 8,000,000 bit/s, 15 fps and a key-frame interval of 1. runEncoding reads
        // them back through getBitRate, getFrameRate and getIFrameInterval.
        encodeParams = new ExtractParams(BIT_RATE, FRAME_RATE, 1);
    }

    /**
     * Feeds one frame per obtained input buffer, then an empty end-of-stream buffer, and drains
     * output after each queue. frameIndex only advances when dequeueInputBuffer returns a buffer,
     * so a 10 ms timeout just retries. The method returns true whenever it finishes; failures
     * surface as exceptions.
     */
    private boolean encodeFrames(MediaCodec mediaCodec, int colorFormat) {
        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int frameIndex = 0;
        boolean endOfStream = false;
        while (!endOfStream) {
            int inputIndex = mediaCodec.dequeueInputBuffer(10000L);
            if (inputIndex >= 0) {
                float fraction = frameIndex * 1.0f / totalFrames;
                // Progress runs from 1 to 99. For example, with 20 total frames, frame 10 gives
                // 0.5 × 98 = 49, plus 1, so 50. When totalFrames is 0, the float division gives
                // NaN, which casts to 0, so 1 is reported.
                reportProgress(((int) (fraction * 1.0f * 98.0f)) + 1);
                // The presentation time is also computed for the end-of-stream buffer, so it
                // follows the last frame's timestamp.
                long presentationTimeUs = computePresentationTimeUs(frameIndex, encodeParams.getFrameRate());
                // Once every frame is queued, the next buffer carries no data and the
                // end-of-stream flag, and drainEncoder then polls until the codec reports end of
                // stream.
                if (frameIndex >= totalFrames) {
                    mediaCodec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    drainEncoder(true, bufferInfo);
                    endOfStream = true;
                } else {
                    byte[] frameYuv;
                    try {
                        frameYuv = readFrameYuv(frameIndex, colorFormat);
                    } catch (Exception e) {
                        // A frame that fails to read or convert is replaced by an all-zero buffer
                        // of the encode size, so frame indices and timestamps stay in step.
                        logMessage("meet a different type of image");
                        frameYuv = new byte[encodeParams.getWidth() * encodeParams.getHeight() * 3 / 2];
                        Arrays.fill(frameYuv, (byte) 0);
                    }
                    if (frameYuv != null) {
                        // Clearing resets the position so the frame is written from the buffer's
                        // start. The call goes through Buffer so it binds to the clear signature
                        // that older Android runtimes have.
                        ByteBuffer byteBuffer = inputBuffers[inputIndex];
                        ((Buffer) byteBuffer).clear();
                        byteBuffer.put(frameYuv);
                        mediaCodec.queueInputBuffer(inputIndex, 0, frameYuv.length, presentationTimeUs, 0);
                        // Output is drained without waiting after each frame, so codec output
                        // buffers are freed while input continues.
                        drainEncoder(false, bufferInfo);
                    }
                    logMessage("generateIndex: " + frameIndex + ", size: " + frameCount);
                }
                frameIndex++;
            } else {
                logMessage("input buffer not available");
            }
        }
        return true;
    }

    /**
     * Wraps frameIndex by frameCount so repeats reuse source frames: with 5 frames repeated 3
     * times, index 7 reads frame 2. Frames not already at the encode size are scaled with
     * filtering, because convertBitmapToYuv reads exactly width × height pixels.
     */
    private byte[] readFrameYuv(int frameIndex, int colorFormat) {
        Bitmap frame = getFrame(frameIndex % frameCount);
        int width = frame.getWidth();
        int height = frame.getHeight();
        int x = encodeParams.getWidth();
        int y = encodeParams.getHeight();
        return yuvLayout.convert(convertBitmapToYuv(x, y, ((x == width) && (y == height)) ? frame : Bitmap.createScaledBitmap(frame, x, y, true)));
    }

    /**
     * Returns false when findCodec gives no codec for video/avc. The finally block releases
     * whatever was created, on every path, including that early return.
     */
    private boolean runEncoding() throws Exception {
        largestColorDelta = -1;
        try {
            MediaCodecInfo codecInfo = CodecSelector.findCodec(MIME_TYPE);
            if (codecInfo == null) {
                logMessage("Unable to find an appropriate codec for " + MIME_TYPE);
                return false;
            }
            logMessage("found codec: " + codecInfo.getName());
            int colorFormat;
            try {
                colorFormat = CodecSelector.selectColorFormat(codecInfo, MIME_TYPE);
            } catch (Exception e) {
                // If color format selection throws, API 21 and later fall back to flexible YUV
                // 4:2:0, and older versions fall back to semi-planar.
                if (Build.VERSION.SDK_INT >= 21) {
                    colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
                    logMessage("found colorFormat exception: " + MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                } else {
                    colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                }
            }
            logMessage("found colorFormat: " + colorFormat);
            int x = encodeParams.getWidth(); //获取内容框的宽度
            int y = encodeParams.getHeight(); //获取内容框的高度
            Log.d(TAG, "Width: " + x + " Height: " + y);
            // Width and height here are the 16-aligned sizes that encode stored.
            MediaFormat videoFormat = MediaFormat.createVideoFormat(MIME_TYPE, x, y);
            videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.encodeParams.getBitRate());
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, this.encodeParams.getFrameRate());
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, this.encodeParams.getIFrameInterval());
            String name = codecInfo.getName();
            logMessage("Color Format: " + colorFormat);
            logMessage("Codec Name: " + name);
            codec = MediaCodec.createByCodecName(name);
            // With a null surface and crypto and flag 1, the codec is configured as an encoder fed
            // through input buffers.
            codec.configure(videoFormat, null, null, ENCODE_FLAG);
            // The layout matches the encode size with no padding. setColorFormat decides between
            // planar and interleaved chroma, and uvSwapped stays false.
            yuvLayout = new YuvLayout();
            yuvLayout.setSize(x, y);
            yuvLayout.setRowCount(y);
            yuvLayout.setColumnCount(x);
            yuvLayout.setPadding(0);
            yuvLayout.setColorFormat(colorFormat);
            try {
                // A start failure is only printed, and encoding goes on.
                codec.start();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // If creation fails the muxer stays null; drainEncoder first uses it when the
                // codec reports its output format.
                muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (Exception e3) {
                e3.printStackTrace();
                Logger.error("encodeDecodeVideoFromBuffer create MediaMuxer failed: " + e3.getMessage());
            }
            return encodeFrames(codec, colorFormat);
        } finally {
            releaseCodecs();
        }
    }

    private void releaseCodecs() {
        // Errors while stopping or releasing are printed and never rethrown, so cleanup does not
        // replace the encoding result.
        if (codec != null) {
            try {
                codec.stop();
                codec.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (muxer != null) {
            try {
                // A muxer that never started (no output format came) can't be stopped, only released.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        logMessage("Largest color delta: " + largestColorDelta);
    }

    public void setRepeatCount(int count) {
        // Values below 2, including zero and negatives, become 1; for example, 3 plays the frames
        // three times.
        if (count > 1) {
            repeatCount = count;
        } else {
            repeatCount = 1;
        }
    }

    public boolean encode() {
        // The source must be loaded first, because the size and frame count are read from it
        // afterwards.
        loadSource(resolver, videoUri);
        int[] videoSize = getVideoSize();
        frameCount = getFrameCount();
        // For example, 12 frames with repeatCount 2 gives 24 queued frames.
        totalFrames = frameCount * repeatCount;
        int width = videoSize[0]; //素材的宽度
        int height = videoSize[1]; //素材的高度
        // Each side is rounded down to a multiple of 16, so 250 × 130 becomes 240 × 128 and a side
        // under 16 becomes 0. Both sides also end up even, as the 2 × 2 chroma sampling requires.
        int widthRemainder = width % 16; //宽度向下对齐到16的倍数
        int heightRemainder = height % 16; //高度向下对齐到16的倍数
        this.encodeParams.setWidth(width - widthRemainder);
        this.encodeParams.setHeight(height - heightRemainder);
        try {
            return runEncoding();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Encoding parameters are taken as given; encode overwrites their width and height.
     */
    public BitmapVideoEncoder(ContentResolver resolver, Uri videoUri, String outputPath, ExtractParams params) {
        this.resolver = resolver;
        this.videoUri = videoUri;
        this.outputPath = outputPath;
        this.encodeParams = params;
    }

    public BitmapVideoEncoder(ContentResolver resolver, ParamsGifToVideo params, String outputPath) {
        this.resolver = resolver;
        this.videoUri = params.gifUri;
        this.outputPath = outputPath;
        // Taken as is, without the lower bound of 1 that setRepeatCount applies.
        this.repeatCount = params.repeatCount;
        this.encodeParams = new ExtractParams(params.bitRate, params.frameRate, ENCODE_FLAG);
    }

    /**
     * Pulls encoded buffers with a 10 ms timeout and writes them to the muxer. Without endOfStream
     * it returns as soon as no output is ready; with it, it keeps polling until a buffer flagged
     * end of stream arrives.
     */
    private void drainEncoder(boolean endOfStream, MediaCodec.BufferInfo bufferInfo) {
        if (endOfStream) {
            // A failure here is only logged; encodeFrames already queued the end-of-stream flag on
            // an input buffer.
            try {
                codec.signalEndOfInputStream();
            } catch (Exception e) {
                logMessage("drainEncoder signalEndOfInputStream: " + e.getMessage());
            }
        }
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        while (true) {
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10000L);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (endOfStream) {
                    logMessage("no output available, spinning to await EOS");
                    continue;
                }
                return;
            } else {
                if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The buffer array is fetched again, since the earlier references no longer
                    // apply.
                    outputBuffers = codec.getOutputBuffers();
                    continue;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer gets its single track from the codec's actual output format and
                    // starts here; a second format change throws.
                    if (!muxerStarted) {
                        MediaFormat outputFormat = codec.getOutputFormat();
                        logMessage("encoder output format changed: " + outputFormat);
                        trackIndex = muxer.addTrack(outputFormat);
                        muxer.start();
                        muxerStarted = true;
                    } else {
                        throw new RuntimeException("format changed twice");
                    }
                } else if (outputIndex < 0) {
                    // Other negative results are logged and polling continues.
                    logMessage("unexpected result from encoder.dequeueOutputBuffer: " + outputIndex);
                    continue;
                } else {
                    ByteBuffer byteBuffer = outputBuffers[outputIndex];
                    if (byteBuffer != null) {
                        // Codec config data is dropped by zeroing its size, because the muxer
                        // already received it through the output format.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            logMessage("ignoring BUFFER_FLAG_CODEC_CONFIG");
                            bufferInfo.size = 0;
                        }
                        if (bufferInfo.size != 0) {
                            // Position and limit are narrowed so writeSampleData reads exactly the
                            // bytes from offset to offset + size.
                            if (muxerStarted) {
                                ((Buffer) byteBuffer).position(bufferInfo.offset);
                                ((Buffer) byteBuffer).limit(bufferInfo.offset + bufferInfo.size);
                                logMessage("BufferInfo: " + bufferInfo.offset + "," + bufferInfo.size + "," + bufferInfo.presentationTimeUs);
                                try {
                                    // A failed write is logged, the sample is dropped, and
                                    // draining continues.
                                    muxer.writeSampleData(trackIndex, byteBuffer, bufferInfo);
                                } catch (Exception e) {
                                    logMessage("Too many frames");
                                }
                            } else {
                                // Encoded data that arrives before the output format has no track
                                // to go to, so this throws.
                                throw new RuntimeException("muxer hasn't started");
                            }
                        }
                        // Each dequeued buffer is returned to the codec, written or not, before
                        // the end-of-stream check.
                        codec.releaseOutputBuffer(outputIndex, false);
                        // End of stream stops draining even when it was not requested; that case
                        // is only logged.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            if (!endOfStream) {
                                logMessage("reached end of stream unexpectedly");
                            } else {
                                logMessage("end of stream reached");
                            }
                            return;
                        } else {
                            continue;
                        }
                    } else {
                        throw new RuntimeException("encoderOutputBuffer " + outputIndex + " was null");
                    }
                }
            }
        }
    }

    /**
     * Reads width × height ARGB pixels and returns 1.5 bytes per pixel: a full-size luma plane
     * followed by interleaved chroma. For example, 240 × 128 gives 30,720 luma and 15,360 chroma
     * bytes, 46,080 in total.
     */
    private byte[] convertBitmapToYuv(int width, int height, Bitmap bitmap) {
        int pixelCount = width * height;
        int[] argb = new int[pixelCount];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[((pixelCount * 3) / 2)];
        rgbToYuv420(yuv, argb, width, height);
        return yuv;
    }

    /**
     * Integer RGB to YUV with rounding, (+128) >> 8, and alpha ignored. For example, white (255,
     * 255, 255) gives Y = (56,100 + 128) >> 8 + 16 = 235, and U and V = 128. Luma is written for
     * every pixel.
     */
    private void rgbToYuv420(byte[] yuv, int[] argb, int width, int height) {
        int uvIndex = width * height;
        int pixelIndex = 0;
        int yIndex = 0;
        for (int row = 0; row < height; row++) {
            int column = 0;
            while (column < width) {
                int red = (argb[pixelIndex] & 0xff0000) >> 16;
                int green = (argb[pixelIndex] & 0xff00) >> 8;
                int blue = (argb[pixelIndex] & 0xff) >> 0;
                int yValue = (red * 66 + green * 129 + blue * 25 + 128 >> 8) + 16;
                int uValue = (red * -38 - green * 74 + blue * 112 + 128 >> 8) + 128;
                int vValue = (red * 112 - green * 94 - blue * 18 + 128 >> 8) + 128;
                // Each component is clamped to 0 to 255 before it is narrowed to a byte.
                if (yValue < 0) {
                    yValue = 0;
                } else if (yValue > 255) {
                    yValue = 255;
                }
                yuv[yIndex] = (byte) yValue;
                yIndex++;
                // 色度分量按2x2采样，依次写入V和U
                if (row % 2 == 0 && pixelIndex % 2 == 0) {
                    // Chroma comes from each block's top-left pixel. The pixelIndex parity test
                    // matches column parity only because width is even, which encode's 16
                    // alignment ensures.
                    if (vValue < 0) {
                        vValue = 0;
                    } else if (vValue > 255) {
                        vValue = 255;
                    }
                    yuv[uvIndex] = (byte) vValue;
                    uvIndex++;
                    if (uValue < 0) {
                        uValue = 0;
                    } else if (uValue > 255) {
                        uValue = 255;
                    }
                    yuv[uvIndex] = (byte) uValue;
                    uvIndex++;
                }
                pixelIndex++;
                column++;
            }
        }
    }

    private long computePresentationTimeUs(int frameIndex, int frameRate) {
        // For example, at 15 fps frame 3 gives 3,000,000 / 15 = 200,000, plus the fixed 132, so
        // 200,132 µs; frameRate must be nonzero.
        return frameIndex * 1000000L / frameRate + 132L;
    }

    /**
     * The body is empty, so every logMessage call in this class produces no output.
     */
    private void logMessage(String str) {
    }

    /**
     * Distinct frame count, read once per encode after loadSource.
     */
    public abstract int getFrameCount();

    /**
     * Bitmaps of any size are scaled to the encode size; an exception while reading a frame yields
     * an all-zero frame instead.
     */
    public abstract Bitmap getFrame(int frameIndex);

    /**
     * encode calls this first, with the constructor's resolver and Uri.
     */
    public abstract void loadSource(ContentResolver contentResolver, Uri uri);

    /**
     * Receives values from 1 to 99 on the thread that runs encode.
     */
    public abstract void reportProgress(int progress);

    /**
     * Returns width then height; encode rounds each down to a multiple of 16.
     */
    public abstract int[] getVideoSize();
}
