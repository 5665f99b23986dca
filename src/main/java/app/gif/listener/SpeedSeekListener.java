/*
 * Maps the seek bar position to a playback speed and stores it on the speed fragment. It shows
 * that speed as a label and passes the same value to the quick-edit activity.
 */
package app.gif.listener;

import android.widget.SeekBar;

import com.landeza.giftools.R;
import com.landeza.giftools.quickedit.GifSpeedFragment;

import java.util.Locale;

/**
 * 调节播放速度监听器
 */
public class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final GifSpeedFragment fragment;

    public SpeedSeekListener(GifSpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The position is shifted by one and divided by ten, so progress 0 gives 0.1x, 9 gives
        // 1.0x and 19 gives 2.0x; a speed of zero is never produced.
        int step = progress + 1;
        String label;
        GifSpeedFragment.setSpeed(this.fragment, ((float) step) / 10.0f);
        // Only step 10, the 1.0x speed, adds the original-speed string to the label.
        if (step == 10) {
            label = String.format(Locale.getDefault(), "%sx (%s)", GifSpeedFragment.formatSpeedOf(this.fragment, GifSpeedFragment.getSpeed(this.fragment)), this.fragment.getString(R.string.original));
        } else {
            label = String.format(Locale.getDefault(), "%sx", GifSpeedFragment.formatSpeedOf(this.fragment, GifSpeedFragment.getSpeed(this.fragment)));
        }
        GifSpeedFragment.getSpeedText(this.fragment).setText(label);
        this.fragment.getQuickActivity().setSpeed(GifSpeedFragment.getSpeed(this.fragment));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
