/*
 * Reads the video's duration, then lets a range bar and a frame-rate bar set a clip whose start
 * and end are kept as fractions of that duration and turned into milliseconds on demand. One
 * VideoFrameSource supplies both the range bar's thumbnails and the preview frames. Every range or
 * rate change rewrites the summary text, and the next button hands the current clip to the maker.
 */
package com.landeza.gifmaker.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.maker.frame.video.VideoFrameExtractor;
import app.media.Logger;
import app.media2.MediaMetadataHelper;
import app.media2.VideoMetaData;
import app.video.seekbar.provider.FrameProvider;

import com.github.video.view.VideoRangeSeekBar;
import com.landeza.gifmaker.EzGifMakerActivity;
import com.landeza.gifmaker.R;
import com.landeza.gifmaker.core.BaseActivity;
import com.landeza.gifmaker.maker.model.VideoExtra;

import java.io.IOException;
import java.util.Locale;

/**
 * Video trim screen, opened with the video in "uri": the user picks the range and the frame rate,
 * and next opens the maker with them.
 */
public class VideoTrimActivity extends BaseActivity implements VideoRangeSeekBar.OnVideoRangeSeekBarListener {

    private Uri uri;
    /**
     * Milliseconds, set once in onCreate and always positive once the duration check has passed.
     */
    private long duration;
    /** Range as fractions of the video; the defaults take all of it. */
    private float startFraction = 0, endFraction = 1;

    private VideoFrameSource frameSource;
    private ImageView preview;
    private TextView rangeText, rateText;
    private SeekBar rateBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        setTitle(R.string.trim);

        uri = getIntent().getParcelableExtra("uri");
        VideoMetaData metaData = MediaMetadataHelper.extractVideoInfo(this, uri);
        // A video the device can't read has no duration.
        if (metaData == null || metaData.getDuration() <= 0) {
            Logger.error("VideoTrimActivity can't read " + uri);
            Toast.makeText(this, R.string.exception_invalid_media_path, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        duration = metaData.getDuration();

        preview = findViewById(R.id.preview);
        rangeText = findViewById(R.id.tv_range);
        rateText = findViewById(R.id.tv_fps);
        rateBar = findViewById(R.id.sb_fps);
        // Changing the rate re-renders the summary, since both the shown rate and the frame count
        // depend on it.
        rateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Built once the duration is known; the same instance serves the range bar and showFrame.
        frameSource = new VideoFrameSource(this, uri, duration);
        VideoRangeSeekBar rangeBar = findViewById(R.id.video_seekBar);
        rangeBar.setOnVideoRangeSeekBarListener(this);
        rangeBar.setFrameProvider(frameSource);

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start, end and rate are computed at click time, so the latest bar positions are
                // sent.
                EzGifMakerActivity.startWithVideo(VideoTrimActivity.this, uri,
                        new VideoExtra(getStartTime(), getEndTime(), getFrameRate()));
            }
        });
        showRange();
        // Shows the first frame before the user moves anything.
        showFrame(0);
    }

    private long getStartTime() {
        // A float times a long yields a float, which is then rounded to whole ms: 0.25 of a 10000
        // ms video gives 2500.
        return Math.round(startFraction * duration);
    }

    private long getEndTime() {
        return Math.round(endFraction * duration);
    }

    /** At least one frame per second. */
    private int getFrameRate() {
        // For example, progress 0 gives 1 and progress 12 gives 12.
        return Math.max(1, rateBar.getProgress());
    }

    private void showRange() {
        // Times appear in seconds with two decimals in the user's locale, so 2500 ms reads as
        // 2.50, or 2,50 where the comma is the decimal mark. The frame count uses the same start,
        // end and rate the next button would send.
        rangeText.setText(String.format(Locale.getDefault(), "%s: %.2f %s, %s: %.2f %s, %s: %.2f %s (%s: %d)",
                getString(R.string.trim_start), getStartTime() / 1000f, getString(R.string.second),
                getString(R.string.trim_end), getEndTime() / 1000f, getString(R.string.second),
                getString(R.string.video_length), duration / 1000f, getString(R.string.second),
                getString(R.string.frame_count), VideoFrameExtractor.countFrames(getStartTime(), getEndTime(), getFrameRate())));
        rateText.setText(getString(R.string.trim_frame_rate) + ": " + getFrameRate() + " FPS");
    }

    /** Shows the frame at timeMs, keeping the last one when the video gives none there. */
    private void showFrame(long timeMs) {
        Bitmap frame;
        // The range bar reads its thumbnails from the same source off the main thread.
        synchronized (frameSource) {
            frame = frameSource.getFrameAt(timeMs);
        }
        if (frame != null) {
            preview.setImageBitmap(frame);
        }
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public void onStopTrackingTouch() {
    }

    @Override
    public void onEndChanged(float end) {
        // Moving the end only updates the text; the preview keeps the last frame asked for.
        endFraction = end;
        showRange();
    }

    @Override
    public void onStartChanged(float start) {
        startFraction = start;
        showRange();
        // Moving the start also previews the frame at the new start time.
        showFrame(getStartTime());
    }

    @Override
    public void onSeekTo(float position) {
        // The seek position is a fraction too: 0.5 of an 8000 ms video previews the frame at 4000
        // ms.
        showFrame(Math.round(position * duration));
    }

    /**
     * The video's frames for the range bar and the preview. A video that can't be opened leaves
     * retriever null, which isAvailable reports as false.
     */
    private static class VideoFrameSource implements FrameProvider {

        /**
         * Not final because onDestroy clears it; null means the video could not be opened or has
         * been released.
         */
        private MediaMetadataRetriever retriever;
        private final long durationMs;

        VideoFrameSource(Context context, Uri uri, long durationMs) {
            this.durationMs = durationMs;
            retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
            } catch (RuntimeException e) {
                Logger.error("VideoFrameSource can't open " + uri + ": " + e.getMessage());
                onDestroy();
            }
        }

        @Override
        public boolean isAvailable() {
            return retriever != null;
        }

        @Override
        public long getDuration() {
            return durationMs;
        }

        @Override
        public Bitmap getFrameAt(long pos) {
            if (retriever == null) {
                return null;
            }
            // pos is in ms but the retriever takes microseconds, so 1500 becomes 1500000.
            // CLOSEST_SYNC returns the sync frame nearest that time, which can differ from the
            // exact frame there.
            return retriever.getFrameAtTime(pos * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        @Override
        public void onDestroy() {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    Logger.error("VideoFrameSource release failed: " + e.getMessage());
                }
                // Cleared even when release fails, so a second call does nothing and isAvailable
                // turns false.
                retriever = null;
            }
        }
    }
}
