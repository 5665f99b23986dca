/*
 * Labels a resolution seek bar with the percent and pixel size that its position gives for the
 * stored width and height.
 */
package app.editor;

import android.widget.SeekBar;
import android.widget.TextView;

import com.landeza.giftools.GifQuickEditActivity;
import com.landeza.giftools.R;

import java.util.Locale;

public class ResolutionSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final GifQuickEditActivity activity; public final int width; public final int height; public final TextView label;

    public ResolutionSeekListener(GifQuickEditActivity activity, int width, int height, TextView label) { this.activity = activity; this.width = width; this.height = height; this.label = label; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Uses the same mapping as the confirm step, where progress 0..9 gives 0.1..1.0; with
        // 640x480 and progress 4 the label reads 50% (320x240).
        float scale = (progress + 1) / 10.0f;
        int scaledWidth = (int)(width * scale); int scaledHeight = (int)(height * scale);
        // The percent sign is passed as a %s argument, so the format string needs no escaped %%.
        String text = String.format(Locale.getDefault(), "%s: %d%s (%dx%d)", activity.getString(R.string.resolution), (int)(scale * 100), "%", scaledWidth, scaledHeight);
        label.setText(text);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
