/*
 * Copies the start and end fractions dragged on VideoRangeSeekBar into the trim fragment and
 * refreshes its range after each one. Touch start, touch stop and seek events are ignored.
 */
package app.gif.listener;

import com.github.video.view.VideoRangeSeekBar;
import com.landeza.giftools.quickedit.GifTrimFragment;

public class TrimRangeListener implements VideoRangeSeekBar.OnVideoRangeSeekBarListener {
    public final GifTrimFragment fragment;

    public TrimRangeListener(GifTrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public void onStartTrackingTouch() {
    }

    @Override 
    public void onStopTrackingTouch() {
    }

    /**
     * onEndChanged moves the end fraction, onStartChanged the start one. Each change refreshes
     * the shown range.
     */
    @Override 
    public void onEndChanged(float end) {
        // The fraction is stored before refreshRange is called, so the refresh runs while the
        // fragment already holds the new end.
        GifTrimFragment.setEndFraction(fragment, end);
        GifTrimFragment.refreshRange(fragment);
    }

    @Override 
    public void onStartChanged(float start) {
        GifTrimFragment.setStartFraction(fragment, start);
        GifTrimFragment.refreshRange(fragment);
    }

    @Override
    public void onSeekTo(float position) {
    }
}
