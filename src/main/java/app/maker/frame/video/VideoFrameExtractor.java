package app.maker.frame.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

/**
 * Reads the frames of a video from startTime to endTime (ms, end excluded) at frameRate frames per
 * second and hands each to the callback with its index.
 */
public class VideoFrameExtractor {

    public interface Callback {
        void onFrame(Bitmap bitmap, int index);
    }

    private final long startTime;
    private final long endTime;
    private final int frameRate;
    private final Callback callback;

    public VideoFrameExtractor(long startTime, long endTime, int frameRate, Callback callback) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.frameRate = frameRate;
        this.callback = callback;
    }

    /**
     * The number of frames a range gives, e.g. 1000 ms at 4 fps gives 4.
     */
    public static int countFrames(long startTime, long endTime, int frameRate) {
        return (int) ((endTime - startTime) * frameRate / 1000);
    }

    public void startExtractFrames(Context context, Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
        } catch (RuntimeException e) {
            retriever.release();
            throw new IOException("Can't open video " + uri, e);
        }
        try {
            int count = countFrames(startTime, endTime, frameRate);
            for (int i = 0; i < count; i++) {
                long timeMs = startTime + i * 1000L / frameRate;
                // A frame that can't be read is handed on as null, which the callback skips.
                callback.onFrame(retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST), i);
            }
        } finally {
            retriever.release();
        }
    }
}
