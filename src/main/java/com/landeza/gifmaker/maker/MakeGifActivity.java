/*
 * Maker screen that turns its intent extras into a MediaSource of type 0 (images), 1 (GIF) or 2
 * (video) and reads the source size and frame count once. Seek bars, radio groups, a checkbox and
 * a name field hold the make settings; any bar change refreshes every value label. The make button
 * reads all of these into one ExportConfig for the subclass. The make result comes back through
 * onSaveResult(GifResult), which turns a failure into null before the subclass sees it.
 */
package com.landeza.gifmaker.maker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.main.maker.export.ExportConfig;
import app.core.main.maker.export.SaveResult;
import app.maker.frame.video.VideoFrameExtractor;
import app.maker.model.FilterStyle;
import app.maker.model.GifResult;
import app.maker.model.MediaSource;
import app.maker.model.StickerItem;
import app.maker.sticker.StickerWrapper;
import app.maker.util.MakerLog;

import com.landeza.gifmaker.core.BaseActivity;
import com.landeza.gifmaker.maker.filter.GPUImageFilterTools;
import com.landeza.gifmaker.maker.model.ProgressBarStyle;
import com.landeza.gifmaker.maker.model.VideoExtra;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Maker screen. Opened with "images" (list of uris), "gif" (uri) or "video" (uri) plus
 * "video_extra"; the user sets what the make takes, and the make action hands the parameters to
 * onExportConfigured.
 */
public abstract class MakeGifActivity extends BaseActivity {

    /**
     * Built once in onCreate and passed into every ExportConfig.
     */
    private MediaSource media;
    private VideoExtra videoExtra;
    /** [width, height] of the source, null when it can't be read. */
    private int[] sourceSize;
    /**
     * Sets the range of both sticker bars and is shown in the info line.
     */
    private int frameCount;

    private SeekBar delayBar, scaleBar, qualityBar, intensityBar;
    private SeekBar cropLeftBar, cropTopBar, cropRightBar, cropBottomBar;
    private SeekBar stickerStartBar, stickerEndBar;
    private TextView delayText, scaleText, qualityText, cropText, intensityText, stickerText;
    private CheckBox stickerBox;
    private EditText nameEdit;

    public abstract void onExportConfigured(ExportConfig config);

    /**
     * Null when the make failed.
     */
    public abstract void onSaveResult(@Nullable SaveResult saveResult);

    /**
     * GifMakerTask's result: a success goes on as the saved GIF, a failure as null.
     */
    public void onSaveResult(GifResult result) {
        // A GifResult is passed on as the SaveResult itself when it succeeded; a null result or a
        // failure becomes null.
        SaveResult saved = result != null && result.isSuccess() ? result : null;
        if (saved == null) {
            MakerLog.error("Make failed: " + result);
        }
        // saved is typed SaveResult, so this calls the abstract overload rather than this method
        // again.
        onSaveResult(saved);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_gif);

        Intent intent = getIntent();
        // The extras are tried in order: "images" first, then "gif", and otherwise "video" with
        // its "video_extra".
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("images");
        int type = 0;
        if (uris == null) {
            uris = new ArrayList<>();
            if (intent.hasExtra("gif")) {
                type = 1;
                uris.add((Uri) intent.getParcelableExtra("gif"));
            } else {
                type = 2;
                uris.add((Uri) intent.getParcelableExtra("video"));
                // videoExtra is set only for a video source; the delay default and countFrames
                // read it.
                videoExtra = intent.getParcelableExtra("video_extra");
            }
        }
        media = new MediaSource(type, uris);
        // sourceSize may be null, which the info line, the progress bar and the sticker all allow
        // for.
        sourceSize = media.getRealSize(this);
        frameCount = countFrames();

        TextView info = findViewById(R.id.tv_info);
        info.setText(String.format(Locale.getDefault(), "%s: %s, %s: %d", getString(R.string.dimension),
                sourceSize == null ? "?" : sourceSize[0] + "x" + sourceSize[1], getString(R.string.frame_count), frameCount));

        nameEdit = findViewById(R.id.et_name);
        stickerBox = findViewById(R.id.cb_sticker);
        delayText = findViewById(R.id.tv_delay);
        scaleText = findViewById(R.id.tv_scale);
        qualityText = findViewById(R.id.tv_quality);
        cropText = findViewById(R.id.tv_crop);
        intensityText = findViewById(R.id.tv_intensity);
        stickerText = findViewById(R.id.tv_sticker);

        // A video plays at its own speed by default.
        delayBar = bindSeekBar(R.id.sb_delay, videoExtra != null ? 1000 / videoExtra.getFrameRate() : 100);
        scaleBar = bindSeekBar(R.id.sb_scale, 100);
        qualityBar = bindSeekBar(R.id.sb_quality, 100);
        cropLeftBar = bindSeekBar(R.id.sb_crop_left, 0);
        cropTopBar = bindSeekBar(R.id.sb_crop_top, 0);
        // Crop bars are percents of the frame; right and bottom at 100 with left and top at 0 keep
        // the whole frame.
        cropRightBar = bindSeekBar(R.id.sb_crop_right, 100);
        cropBottomBar = bindSeekBar(R.id.sb_crop_bottom, 100);
        intensityBar = bindSeekBar(R.id.sb_intensity, 50);
        stickerStartBar = bindSeekBar(R.id.sb_sticker_start, 0);
        stickerEndBar = bindSeekBar(R.id.sb_sticker_end, 0);
        // Sticker bars count frame indices from 0 to frameCount − 1; the end bar starts on the
        // last frame, so by default the sticker covers all frames.
        stickerStartBar.setMax(frameCount - 1);
        stickerEndBar.setMax(frameCount - 1);
        stickerEndBar.setProgress(frameCount - 1);

        findViewById(R.id.make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExportConfigured(buildConfig());
            }
        });
        showValues();
    }

    private int countFrames() {
        // A list of images makes one frame per image.
        if (media.getType() == 0) {
            return media.getUris().size();
        }
        if (media.getType() == 2) {
            // A video's count comes from its trimmed start, end and frame rate.
            return VideoFrameExtractor.countFrames(videoExtra.getStartTime(), videoExtra.getEndTime(), videoExtra.getFrameRate());
        }
        try {
            GifDecoder decoder = new GifDecoder(new InputSource.UriSource(getContentResolver(), media.getUri()));
            int count = decoder.getNumberOfFrames();
            // The decoder is only needed for the count and is freed right away.
            decoder.recycle();
            return count;
        } catch (IOException e) {
            MakerLog.error("GIF unreadable: " + e.getMessage());
            // An unreadable GIF counts as 0 frames.
            return 0;
        }
    }

    private SeekBar bindSeekBar(int id, int progress) {
        SeekBar bar = findViewById(id);
        // The progress is set before the listener is attached, so this first value does not call
        // showValues.
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    private void showValues() {
        // Called while the bars are still being bound.
        if (stickerEndBar == null) {
            return;
        }
        delayText.setText(getString(R.string.frame_delay) + ": " + delayBar.getProgress() + " ms");
        scaleText.setText(getString(R.string.maker_scale) + ": " + scaleBar.getProgress() + "%");
        qualityText.setText(getString(R.string.maker_quality) + ": " + qualityBar.getProgress() + "%");
        cropText.setText(String.format(Locale.getDefault(), "%s: %d%%, %d%%, %d%%, %d%%", getString(R.string.maker_crop_sides),
                cropLeftBar.getProgress(), cropTopBar.getProgress(), cropRightBar.getProgress(), cropBottomBar.getProgress()));
        intensityText.setText(getString(R.string.maker_intensity) + ": " + intensityBar.getProgress() + "%");
        stickerText.setText(getString(R.string.maker_sticker_frames) + ": " + stickerStartBar.getProgress() + " - " + stickerEndBar.getProgress());
    }

    private String checkedTag(int groupId) {
        RadioGroup group = findViewById(groupId);
        // Each radio button carries its setting as a String tag; the group must have a checked
        // button for this lookup to find one.
        return (String) group.findViewById(group.getCheckedRadioButtonId()).getTag();
    }

    private ExportConfig buildConfig() {
        ExportConfig config = new ExportConfig(media, frameCount, sourceSize);
        config.videoExtra = videoExtra;
        config.delay = delayBar.getProgress();
        // The loop group's tags must be integer strings.
        config.loopType = Integer.parseInt(checkedTag(R.id.rg_loop));
        // Percent to factor: 75 becomes 0.75.
        config.scale = scaleBar.getProgress() / 100f;
        config.quality = qualityBar.getProgress();
        // Crop is kept as fractions of the frame; left 10 and right 90 give a width of 0.8.
        config.cropRect = new RectF(cropLeftBar.getProgress() / 100f, cropTopBar.getProgress() / 100f,
                cropRightBar.getProgress() / 100f, cropBottomBar.getProgress() / 100f);

        String filter = checkedTag(R.id.rg_filter);
        // An empty tag means no filter; any other tag must match a FilterType constant name for
        // valueOf.
        if (!TextUtils.isEmpty(filter)) {
            config.filterStyle = new FilterStyle(GPUImageFilterTools.FilterType.valueOf(filter), intensityBar.getProgress());
        }

        String color = checkedTag(R.id.rg_bar_color);
        if (!TextUtils.isEmpty(color) && sourceSize != null) {
            // A tenth of the cropped frame's height.
            float height = sourceSize[1] * config.cropRect.height() / 10;
            config.progressBarStyle = new ProgressBarStyle(Integer.parseInt(checkedTag(R.id.rg_bar_position)), height, Color.parseColor(color));
        }

        if (stickerBox.isChecked() && sourceSize != null) {
            // Placed in the middle of the source frame, half its shorter side wide.
            int side = Math.min(sourceSize[0], sourceSize[1]) / 2;
            float left = (sourceSize[0] - side) / 2f;
            float top = (sourceSize[1] - side) / 2f;
            StickerWrapper sticker = new StickerWrapper(BitmapFactory.decodeResource(getResources(), R.drawable.maker_sticker),
                    new RectF(left, top, left + side, top + side));
            config.stickers = new ArrayList<>();
            // The sticker shows from the start bar's frame index to the end bar's frame index.
            config.stickers.add(new StickerItem(sticker, stickerStartBar.getProgress(), stickerEndBar.getProgress()));
        }

        String name = nameEdit.getText().toString().trim();
        // A blank name gives null; "clip" becomes "clip.gif".
        config.outputName = name.isEmpty() ? null : name + ".gif";
        return config;
    }
}
