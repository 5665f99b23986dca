package app.gif.listener;

import com.landeza.giftools.GifQuickEditActivity;
import com.landeza.giftools.quickedit.GifCropFragment;

import java.util.Locale;

public class CropSizeLabelUpdater implements GifQuickEditActivity.CropParamsListener {
    public final GifCropFragment fragment;

    public CropSizeLabelUpdater(GifCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.landeza.giftools.GifQuickEditActivity.CropParamsListener
    public void onCropParamsChanged(int i, int i2, float f, float f2, float f3, float f4) {
        // The crop edges are used as fractions of the image. For example, 0.1–0.6 by 0.2–0.7 on a
        // 400x300 image shows "25% (200x150)".
        float f5 = f3 - f;
        float f6 = f4 - f2;
        // A zero size or an empty or inverted crop clears the label.
        if (i > 0 && i2 > 0 && f5 > 0.0f && f6 > 0.0f) {
            GifCropFragment.getCropText(this.fragment).setText(String.format(Locale.getDefault(), "%d%s (%dx%d)", Integer.valueOf((int) (f5 * f6 * 100.0f)), "%", Integer.valueOf((int) (i * f5)), Integer.valueOf((int) (i2 * f6))));
        } else {
            GifCropFragment.getCropText(this.fragment).setText("");
        }
    }
}
