/*
 * Applies the seek bar position as the player's speed.
 */
package app.editor;

import android.widget.SeekBar;

import com.landeza.giftools.AbsGifPlayerActivity;

// seek listener
public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final AbsGifPlayerActivity activity;

    public PlayerSeekListener(AbsGifPlayerActivity absGifPlayerActivity) {
        this.activity = absGifPlayerActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Speed is applied on every change, programmatic ones included, since fromUser is ignored;
        // the activity turns progress into a speed.
        AbsGifPlayerActivity.applySpeed(this.activity, progress);
    }

    /**
     * Touch start and stop need nothing because each change has already taken effect.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
