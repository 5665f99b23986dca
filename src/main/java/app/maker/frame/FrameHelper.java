package app.maker.frame;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Walks the frames of a source: init once, then next() until it returns false; get() reads the
 * frame at getIndex().
 */
public interface FrameHelper {

    boolean init();

    boolean next();

    int getIndex();

    /**
     * Null when the frame can't be read.
     */
    @Nullable
    Bitmap get();
}
