/*
 * On each click it runs the rotate fragment's rotate step and then its label-update step. It then
 * hands the rotation the fragment reports after those calls to the quick-edit activity.
 */
package app.gif.listener;

import android.view.View;

import com.landeza.giftools.quickedit.GifRotateFragment;

/**
 * 旋转Fragment监听器
 */
public class RotateClickListener implements View.OnClickListener {
    public final GifRotateFragment fragment;

    public RotateClickListener(GifRotateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GifRotateFragment.triggerRotate(fragment);
        GifRotateFragment.triggerLabelUpdate(fragment);
        fragment.getQuickActivity().setRotation(GifRotateFragment.rotationOf(fragment));
    }
}
