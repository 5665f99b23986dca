package app.maker.sticker;

import android.graphics.RectF;

/**
 * An element placed on the frame: its box, in pixels of the canvas it was placed on.
 */
public class ElementWrapper {

    public final RectF bounds;

    public ElementWrapper(RectF bounds) {
        this.bounds = bounds;
    }
}
