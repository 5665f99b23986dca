/*
 * Reads a video's duration, rotation, size, bit rate, frame rate and key-frame interval into a
 * VideoMetaData. extractVideoInfo first asks MediaMetadataRetriever for string metadata and turns
 * each string into a number through parseLongOr or parseIntOr, with zero as the fallback. It then
 * opens a MediaExtractor on the same Uri and fills only the fields that are still zero or negative
 * from the video track formats. A retriever that cannot open the source makes the whole result
 * null, while an extractor failure is logged and keeps whatever the retriever gave.
 */
package app.media2;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class MediaMetadataHelper {

    public static final String TAG = "MediaMetadataHelper";

    @Nullable
    public static VideoMetaData extractVideoInfo(Context context, Uri videoUri) {
        // A null Uri returns null before any media object is created.
        if (videoUri == null) return null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, videoUri);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            // An unreadable source gives no metadata.
            return null;
        }
        if (retriever == null) return null;

        VideoMetaData videoMetaData = new VideoMetaData();
        // The retriever's duration is in milliseconds; a missing or non-numeric value becomes 0,
        // which lets the extractor loop below supply it.
        videoMetaData.setDuration(parseLongOr(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0));
        videoMetaData.setRotation(parseIntOr(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0));
        videoMetaData.setWidth(parseIntOr(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0));
        videoMetaData.setHeight(parseIntOr(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0));
        videoMetaData.setBitRate(parseIntOr(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE), 0));

        // Fill in values the retriever did not provide from the video track format
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, videoUri, null);
            int numTracks = extractor.getTrackCount();
            // Every video track is visited, so when there are several, the first track offering a
            // positive value for a field wins, because later tracks only fill fields still at or
            // below zero.
            for (int i = 0; i < numTracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {

                    // The retriever step never sets frame rate, so this check only skips it when
                    // an earlier video track already supplied one.
                    if (videoMetaData.getFrameRate() <= 0 && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        int frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        if (frameRate > 0) {
                            videoMetaData.setFrameRate(frameRate);
                        }
                    }
                    if (videoMetaData.getDuration() <= 0 && format.containsKey(MediaFormat.KEY_DURATION)) {
                        // A track duration of 12,345,678 µs becomes 12345 ms after the integer
                        // division below, dropping the sub-millisecond remainder.
                        long duration = format.getLong(MediaFormat.KEY_DURATION);
                        if (duration > 0) {
                            // The track gives microseconds; the retriever's duration is in ms.
                            videoMetaData.setDuration(duration / 1000);
                        }
                    }
                    if (videoMetaData.getWidth() <= 0 && format.containsKey(MediaFormat.KEY_WIDTH)) {
                        int width = format.getInteger(MediaFormat.KEY_WIDTH);
                        if (width > 0) {
                            videoMetaData.setWidth(width);
                        }
                    }
                    if (videoMetaData.getHeight() <= 0 && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                        if (height > 0) {
                            videoMetaData.setHeight(height);
                        }
                    }
                    // The key-frame interval is read as a float and kept in iFrameRate.
                    if (videoMetaData.getIFrameRate() <= 0 && format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
                        float iFrameRate = format.getFloat(MediaFormat.KEY_I_FRAME_INTERVAL);
                        if (iFrameRate > 0) {
                            videoMetaData.setIFrameRate(iFrameRate);
                        }
                    }
                    if (videoMetaData.getBitRate() <= 0 && format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        int bitRate = format.getInteger(MediaFormat.KEY_BIT_RATE);
                        if (bitRate > 0) {
                            videoMetaData.setBitRate(bitRate);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any extractor failure, such as an unreadable source, is logged and swallowed; fields
            // filled so far stay, so a partial result is still returned.
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        } finally {
            // Releasing in finally frees the extractor whether the loop completes or throws.
            extractor.release();
        }
        // release() throws IOException from API 29 on.
        try {
            retriever.release();
        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage());
        }

        // Fields with no source at all stay at 0, and colorFormat is never set here.
        return videoMetaData;
    }

    /**
     * Returns defaultValue for null, empty or non-numeric text: "1500" gives 1500, while "15.0"
     * fails Long.parseLong and gives the default. The stack trace is printed only in the
     * non-numeric case.
     */
    public static long parseLongOr(@Nullable String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) return defaultValue;
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Same contract as parseLongOr, but for int: Integer.valueOf unboxes to int, and text outside
     * the int range, such as "3000000000", throws NumberFormatException and yields defaultValue.
     */
    public static int parseIntOr(@Nullable String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) return defaultValue;
        int value;
        try {
            value = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = defaultValue;
        }
        return value;
    }

}
