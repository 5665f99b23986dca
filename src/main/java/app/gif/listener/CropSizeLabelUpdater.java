/*
 * Rewrites the crop fragment's size label each time the crop parameters change, showing the crop's
 * share of the frame area and its size in pixels.
 */
package app.gif.listener;

import com.landeza.giftools.GifQuickEditActivity;
import com.landeza.giftools.quickedit.GifCropFragment;

import java.util.Locale;

public class CropSizeLabelUpdater implements GifQuickEditActivity.CropParamsListener {
    public final GifCropFragment fragment;

    public CropSizeLabelUpdater(GifCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCropParamsChanged(int width, int height, float left, float top, float right, float bottom) {
        float cropWidth = right - left;
        float cropHeight = bottom - top;
        // Crop edges are fractions of the frame: a 400x300 frame cropped from 0.1 to 0.6 across
        // and 0 to 0.5 down shows "25% (200x150)". A zero frame size or an empty crop clears the
        // label.
        if (width > 0 && height > 0 && cropWidth > 0.0f && cropHeight > 0.0f) {
            GifCropFragment.getCropText(this.fragment).setText(String.format(Locale.getDefault(), "%d%s (%dx%d)", Integer.valueOf((int) (cropWidth * cropHeight * 100.0f)), "%", Integer.valueOf((int) (width * cropWidth)), Integer.valueOf((int) (height * cropHeight))));
        } else {
            GifCropFragment.getCropText(this.fragment).setText("");
        }
    }
}
