/*
 * Runnable wrapper that calls the trim fragment's refreshRange, so a range refresh can be
 * scheduled as a task.
 */
package app.gif.listener;

import com.landeza.giftools.quickedit.GifTrimFragment;

public class TrimUpdateRunnable implements Runnable {
    public final GifTrimFragment fragment;

    public TrimUpdateRunnable(GifTrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GifTrimFragment.refreshRange(fragment);
    }
}
