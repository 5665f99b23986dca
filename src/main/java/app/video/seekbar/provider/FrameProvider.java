package app.video.seekbar.provider;

import android.graphics.Bitmap;

/**
 * Source of the thumbnails a VideoRangeSeekBar shows along its track.
 */
public interface FrameProvider {
    /**
     * False while no frame can be read; the bar then draws an empty track.
     */
    boolean isAvailable();

    long getDuration();

    /**
     * The frame shown at pos milliseconds, or null.
     */
    Bitmap getFrameAt(long pos);

    /**
     * Called once the bar is done with the provider.
     */
    void onDestroy();
}
