/*
 * Trim tool panel: a range seek bar shows thumbnails from a GifFrameSource over the input GIF, and
 * its listeners store the start and end as fractions. updateRange turns those fractions into frame
 * indices, shows them with a percentage and a frame count, and passes them to the host activity. A
 * delayed TrimUpdateRunnable and a play-progress listener registered with the activity also feed
 * the panel.
 */
package com.landeza.giftools.quickedit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.gif.listener.TrimPlayProgressListener;
import app.gif.listener.TrimRangeListener;
import app.gif.listener.TrimUpdateRunnable;

import app.video.seekbar.provider.FrameProvider;

import com.landeza.giftools.R;
import com.github.video.view.VideoRangeSeekBar;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import java.io.IOException;
import java.util.Locale;

public class GifTrimFragment extends QuickFragment {


    public TextView rangeText, startText, endText;
    public VideoRangeSeekBar rangeBar;

    /**
     * Fractions of the whole GIF in 0..1, starting as the full range.
     */
    public float startFraction = 0,endFraction = 1;

    // Accessors used by the range and progress listeners.
    public static VideoRangeSeekBar getRangeBar(GifTrimFragment fragment) {
        return fragment.rangeBar;
    }

    public static void setStartFraction(GifTrimFragment fragment, float fraction) {
        fragment.startFraction = fraction;
    }

    public static void setEndFraction(GifTrimFragment fragment, float fraction) {
        fragment.endFraction = fraction;
    }

    public static void refreshRange(GifTrimFragment fragment) {
        fragment.updateRange();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_quick_trim, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rangeText = view.findViewById(R.id.tv_range);
        startText = view.findViewById(R.id.tv_start);
        endText = view.findViewById(R.id.tv_end);

        rangeBar = view.findViewById(R.id.video_seekBar);
        rangeBar.setOnVideoRangeSeekBarListener(new TrimRangeListener(this));

        // With no input Uri, the bar gets no thumbnails and no delayed refresh is posted.
        Uri uri = getInputUri();
        if (uri != null) {
            GifFrameSource source = new GifFrameSource(getContext(), uri);
            rangeBar.setFrameProvider(source);
            // Posts the refresh on the bar 1000 ms after the view is created.
            rangeBar.postDelayed(new TrimUpdateRunnable(this), 1000);
        }

        TrimPlayProgressListener progressListener = new TrimPlayProgressListener(this);
        getQuickActivity().setProgressListener(progressListener);
    }

    private int frameCount() {
        return getQuickActivity().getFrameCount();
    }

    /**
     * Truncates both ends, e.g. with 11 frames (last index 10), 0.25 and 0.75 give indices 2 and
     * 7, 50% and a count of 5. The count is end minus start.
     */
    private void updateRange() {
        int frameCount = frameCount();
        int lastIndex = frameCount - 1;
        int startIndex = (int)(lastIndex * startFraction);
        int endIndex = (int)(lastIndex * endFraction);

        // Truncates, e.g. 0.333 becomes 33.
        int percent = (int)(100 * (endFraction - startFraction));

        rangeText.setText(
                String.format(Locale.getDefault(),
                        "%d%s (%s: %d)",
                        percent,
                        "%",
                        getString(R.string.frame_count),
                        endIndex-startIndex
                )

        );

        startText.setText(String.valueOf(startIndex));
        endText.setText(String.valueOf(endIndex));

        // The activity receives the indices, not the fractions.
        getQuickActivity().setTrimRange(startIndex, endIndex);
    }

    /**
     * Thumbnail source for the range bar that decodes frames of the input GIF by time position.
     */
    private static class GifFrameSource implements FrameProvider {

        public GifDecoder decoder;
        public long durationMs;

        public GifFrameSource(Context context, Uri sourceUri) {
            InputSource.UriSource loader = new InputSource.UriSource(context.getContentResolver(), sourceUri);
            // A decode failure is printed and leaves decoder null, so isAvailable() returns false.
            try {
                decoder = new GifDecoder(loader);
                durationMs = decoder.getDuration();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isAvailable() {
            // A GIF with a zero total duration counts as unavailable too.
            return decoder != null && durationMs > 0;
        }

        @Override
        public long getDuration() {
            return durationMs;
        }

        @Override
        public Bitmap getFrameAt(long pos) {
            if (decoder != null) {
                Bitmap bitmap;
                // Allocates a new bitmap on each call, so callers own what is returned. pos is
                // cast to int milliseconds for the seek.
                bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(),
                        Bitmap.Config.ARGB_8888);
                decoder.seekToTime((int) pos, bitmap);
                return bitmap;
            }
            return null;
        }

        @Override
        public void onDestroy() {
            // Drops the decoder after calling recycle(), so later getFrameAt calls return null and
            // repeat calls do nothing.
            if (decoder != null) {
                decoder.recycle();
                decoder = null;
            }
        }
    }
}
