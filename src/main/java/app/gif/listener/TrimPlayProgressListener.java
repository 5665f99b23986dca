/*
 * Moves the trim range bar's play marker as playback advances, turning the activity's percentage
 * into a fraction, so 50 becomes 0.5.
 */
package app.gif.listener;

import com.landeza.giftools.GifQuickEditActivity;
import com.landeza.giftools.quickedit.GifTrimFragment;

public class TrimPlayProgressListener implements GifQuickEditActivity.ProgressListener {
    public final GifTrimFragment fragment;

    public TrimPlayProgressListener(GifTrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(float percent) {
        // The marker is not updated while the fragment has no range bar.
        if (GifTrimFragment.getRangeBar(this.fragment) != null) {
            GifTrimFragment.getRangeBar(this.fragment).setPlayProgress(percent / 100.0f);
        }
    }
}
