package com.landeza.giftools.quickedit;

import a.b.a.F;
import a.b.a.G;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.landeza.giftools.GifQuickEditActivity;

/**
 * Shared access to the hosting GifQuickEditActivity.
 */
public class QuickFragment extends Fragment {

    /**
     * Throws when detached or hosted by any other activity. getInputUri returns null in the same
     * case instead.
     */
    @F
    public GifQuickEditActivity getQuickActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof GifQuickEditActivity) {
            return (GifQuickEditActivity) activity;
        } else {
            throw new RuntimeException("Can not found parent activity");
        }
    }

    @G
    public Uri getInputUri() {
        FragmentActivity activity = getActivity();
        if (activity instanceof GifQuickEditActivity) {
            return ((GifQuickEditActivity)activity).getInputUri();
        }

        return null;
    }
}
