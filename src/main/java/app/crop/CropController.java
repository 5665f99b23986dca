package app.crop;

import android.app.Activity;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.display.DisplayUtils;

import com.landeza.giftools.R;
import com.landeza.giftools.crop.CropBundle;
import com.github.croper.CropLayoutView;

import java.util.List;

/**
 * Builds the crop screen once the container has its size: the media view, then a crop frame of
 * the size the media is shown at, centred over it.
 */
public class CropController implements ViewTreeObserver.OnGlobalLayoutListener {
    final CropDelegate delegate;

    public CropController(CropDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onGlobalLayout() {
        FrameLayout container = CropDelegate.getContainer(delegate);
        // Runs once. The media view is added by getCropRect, which returns null for unknown media.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RectF imageRect = CropDelegate.getCropRect(delegate);
        if (imageRect == null) {
            return;
        }
        // The media is shown fit-centre, so the frame takes the fitted size.
        RectF shown = DisplayUtils.fitRect(imageRect, new RectF(0, 0, container.getWidth(), container.getHeight()));

        Activity activity = CropDelegate.getActivity(delegate);
        int accentColor = ContextCompat.getColor(activity, R.color.colorAccent);
        CropLayoutView cropLayout = new CropLayoutView(activity);
        cropLayout.setGuidelines(1);
        cropLayout.setBorderColor(accentColor);
        cropLayout.setGuideLineColor(accentColor);
        cropLayout.setCornerColor(accentColor);
        cropLayout.setOnCropParamsChangeListener(new CropMoveListener(this));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) shown.width(), (int) shown.height());
        params.gravity = Gravity.CENTER;
        container.addView(cropLayout, params);
        CropDelegate.setCropLayout(delegate, cropLayout);

        // A saved bundle selects its ratio in the list (the free entry when none matches) and
        // restores the frame after the crop view has been laid out.
        CropBundle bundle = CropDelegate.getCropBundle(delegate);
        if (bundle != null) {
            int position = 0;
            List<Pair<Integer, Integer>> ratios = CropDelegate.getAdapter(delegate).getRatios();
            for (int i = 1; i < ratios.size() && bundle.isAspectLocked(); i++) {
                if (ratios.get(i).first * bundle.getHeight() == ratios.get(i).second * bundle.getWidth()) {
                    position = i;
                    break;
                }
            }
            cropLayout.post(new ApplyAspectRunnable(this, position, bundle.getWidth(), bundle.getHeight()));
        }
    }
}
