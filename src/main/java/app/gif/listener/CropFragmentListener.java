/*
 * Forwards each ratio picked through AspectAdapter unchanged to the crop fragment's quick-edit
 * activity, so choosing 16 by 9 calls setAspectRatio(16, 9).
 */
package app.gif.listener;

import app.crop.AspectAdapter;

import com.landeza.giftools.quickedit.GifCropFragment;

public class CropFragmentListener implements AspectAdapter.AspectSelectedListener {
    public final GifCropFragment fragment;

    public CropFragmentListener(GifCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAspectSelected(int ratioX, int ratioY) {
        fragment.getQuickActivity().setAspectRatio(ratioX, ratioY);
    }
}
