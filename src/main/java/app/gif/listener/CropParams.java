/*
 * Mutable holder that groups an activity, a frame width and height, a rotation and a crop
 * rectangle.
 */
package app.gif.listener;

import android.app.Activity;
import android.graphics.RectF;

public class CropParams {
    public Activity activity;
    public int width;
    public int height;
    public int rotation;
    public RectF cropRect;
}
