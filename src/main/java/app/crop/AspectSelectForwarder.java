/*
 * Relays a ratio picked in the adapter to the crop delegate, which then fixes or frees the crop
 * frame's aspect.
 */
package app.crop;

public class AspectSelectForwarder implements AspectAdapter.AspectSelectedListener {

    private final CropDelegate delegate;

    public AspectSelectForwarder(CropDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAspectSelected(int ratioX, int ratioY) {
        delegate.applyAspectRatio(ratioX, ratioY);
    }
}
