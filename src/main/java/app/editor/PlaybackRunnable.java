/*
 * When run, resumes GIF playback on the player screen and switches its control to the pause icon.
 */
package app.editor;

import com.landeza.giftools.AbsGifPlayerActivity;

public class PlaybackRunnable implements Runnable {

    public final AbsGifPlayerActivity activity;

    public PlaybackRunnable(AbsGifPlayerActivity absGifPlayerActivity) {
        this.activity = absGifPlayerActivity;
    }

    @Override
    public void run() {
        AbsGifPlayerActivity.getGifPlayer(this.activity).play();
        // The icon is set after play so that it shows the started state.
        AbsGifPlayerActivity.setPauseIcon(this.activity);
    }
}
