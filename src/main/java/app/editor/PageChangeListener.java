package app.editor;

import android.support.v4.view.ViewPager;

import com.landeza.giftools.GifQuickEditActivity;

/**
 * Only the page whose index equals getCropPageIndex(activity) activates the crop layout; selecting
 * any other page deactivates it.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final GifQuickEditActivity activity;

    public PageChangeListener(GifQuickEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (GifQuickEditActivity.getCropLayout(activity) != null) {
            if (GifQuickEditActivity.getCropPageIndex(activity) == position) {
                GifQuickEditActivity.getCropLayout(activity).activate();
            } else {
                GifQuickEditActivity.getCropLayout(activity).deactivate();
            }
        }
    }
}
