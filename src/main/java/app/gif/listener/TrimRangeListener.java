package app.gif.listener;

import com.github.video.view.VideoRangeSeekBar;
import com.landeza.giftools.quickedit.GifTrimFragment;

public class TrimRangeListener implements VideoRangeSeekBar.a_2 {
    public final GifTrimFragment fragment;

    public TrimRangeListener(GifTrimFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The remaining callbacks are intentionally empty.
     */
    @Override 
    public void a() {
    }

    @Override 
    public void b() {
    }

    /**
     * a(float) moves the end fraction and b(float) moves the start fraction. Each change refreshes
     * the shown range.
     */
    @Override 
    public void a(float f) {
        GifTrimFragment.setEndFraction(fragment, f);
        GifTrimFragment.refreshRange(fragment);
    }

    @Override 
    public void b(float f) {
        GifTrimFragment.setStartFraction(fragment, f);
        GifTrimFragment.refreshRange(fragment);
    }

    @Override
    public void c(float f) {
    }
}
