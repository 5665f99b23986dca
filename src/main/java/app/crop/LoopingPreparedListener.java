/*
 * Prepared listener for the crop screen's video view: once the media is ready, it turns on looping
 * and starts playback.
 */
package app.crop;

import android.media.MediaPlayer;

public class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    private final CropDelegate delegate;

    public LoopingPreparedListener(CropDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }
}
