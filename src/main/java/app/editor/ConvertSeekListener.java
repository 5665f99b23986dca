/*
 * Keeps the repeat text of the video conversion screen in step with its seek bar.
 */
package app.editor;

import android.widget.SeekBar;

import com.landeza.giftools.AbsGifToVideoConvertActivity;

public class ConvertSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final AbsGifToVideoConvertActivity activity;

    public ConvertSeekListener(AbsGifToVideoConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic changes too, since fromUser is not checked, so setting the
        // progress in code also refreshes the text.
        AbsGifToVideoConvertActivity.updateRepeatText(this.activity, progress);
    }

    /**
     * Touch start and stop need no action because the text is updated on every change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
