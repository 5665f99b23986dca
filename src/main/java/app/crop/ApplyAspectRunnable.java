/*
 * Pushes a stored aspect ratio to the delegate's ratio list and crop layout: it selects the row,
 * refreshes the list and scrolls to it, then resets the crop layout using the bundle's lock flag
 * and crop rect together with this ratio.
 */
package app.crop;

public class ApplyAspectRunnable implements Runnable {
    private final CropController controller;
    private final int position;
    private final int ratioX;
    private final int ratioY;

    public ApplyAspectRunnable(CropController controller, int position, int ratioX, int ratioY) {
        this.controller = controller;
        this.position = position;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    @Override
    public void run() {
        // Selection must be set before the full refresh so that the rebound rows pick up the new
        // highlight.
        CropDelegate.getAdapter(controller.delegate).selectPosition(position);
        CropDelegate.getAdapter(controller.delegate).notifyDataSetChanged();
        CropDelegate.getRecyclerView(controller.delegate).scrollToPosition(position);
        CropDelegate.getCropLayout(controller.delegate).setCropState(
                CropDelegate.getCropBundle(controller.delegate).isAspectLocked(),
                ratioX,
                ratioY,
                CropDelegate.getCropBundle(controller.delegate).getCropRect());
    }
}
