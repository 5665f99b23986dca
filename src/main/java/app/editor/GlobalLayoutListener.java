/*
 * Waits for the content container's first layout, then loads the activity's GIF sized to the
 * container's measured width and height and rebuilds the crop.
 */
package app.editor;

import android.view.ViewTreeObserver;

import com.landeza.giftools.GifQuickEditActivity;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GifQuickEditActivity activity;

    public GlobalLayoutListener(GifQuickEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it runs once; otherwise every later layout pass
        // would reload the GIF.
        GifQuickEditActivity.getContentContainer(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        GifQuickEditActivity.loadGifInto(activity, GifQuickEditActivity.getGifImage(activity), GifQuickEditActivity.getContentContainer(activity).getWidth(), GifQuickEditActivity.getContentContainer(activity).getHeight());
        GifQuickEditActivity.rebuildCropOf(activity);
    }
}
