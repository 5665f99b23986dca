/*
 * Contract for a GIF writer used by GifMakerTask: open once, addFrame per frame, then close.
 */
package app.maker;

import android.graphics.Bitmap;

public interface GifEncoder2 {
    /**
     * Loop modes passed to open; GifMakerTask maps its loopType 1 to reverse and 3 to bounce.
     */
    int MODE_REVERSE = 2;
    int MODE_NORMAL = 0;
    int MODE_BOUNCE = 1;

    boolean open(int width, int height, String path, int mode);

    boolean addFrame(Bitmap frame, int delay);

    void close();
}
