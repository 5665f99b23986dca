/*
 * Starts converting the GIF to an MP4 video with the screen's current fps and repeat count, unless
 * a conversion is already running.
 */
package app.editor;

import android.view.View;

import app.util.TimeFormatter;

import com.landeza.giftools.AbsGifToVideoConvertActivity;
import com.landeza.giftools.model.ParamsGifToVideo;

public class StartConvertClickListener implements View.OnClickListener {

    public final AbsGifToVideoConvertActivity activity;

    public StartConvertClickListener(AbsGifToVideoConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while a conversion runs, so a second tap cannot start another job.
        if (AbsGifToVideoConvertActivity.isConverting(this.activity)) {
            return;
        }
        long now = System.currentTimeMillis();
        // The output is named with the formatted current time plus .mp4.
        String fileName = TimeFormatter.format(now) + ".mp4";
        ParamsGifToVideo params = new ParamsGifToVideo(AbsGifToVideoConvertActivity.getInputUri(this.activity), this.activity.getSelectedFps());
        params.fileName = fileName;
        // The fps is already passed to the constructor and is set again here with the same value.
        params.frameRate = this.activity.getSelectedFps();
        // The bit rate is fixed at 8,000,000 regardless of the GIF's size.
        params.bitRate = 8000000;
        params.repeatCount = AbsGifToVideoConvertActivity.getRepeatCount(this.activity);
        params.outputDir = null;
        this.activity.getConnector().convertToVideo(this.activity, params);
    }
}
