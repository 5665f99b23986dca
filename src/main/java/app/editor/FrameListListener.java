/*
 * Connects selection events from the frame list to the frame extraction screen.
 */
package app.editor;

import app.frames.FrameAdapter;

import com.landeza.giftools.AbsGifFrameExtractActivity;

public class FrameListListener implements FrameAdapter.SelectionListener {

    public final AbsGifFrameExtractActivity activity;

    public FrameListListener(AbsGifFrameExtractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position) {
        // A long press turns on drag selection starting at the pressed position, so later drags
        // extend the selection from there.
        AbsGifFrameExtractActivity.getFrameList(this.activity).setDragSelectActive(true, position);
    }

    @Override
    public void onSelectionCountChanged(int count) {
        // Count changes go to the activity so it can update its selected-count display.
        AbsGifFrameExtractActivity.updateSelectedCount(this.activity, count);
    }

    @Override
    public void onItemClick(int position) {
        // A plain tap flips the selection of that one item only.
        AbsGifFrameExtractActivity.getAdapter(this.activity).toggleSelection(position);
    }
}
