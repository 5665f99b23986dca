/*
 * Base class for the quick-edit panels, giving them typed access to a GifQuickEditActivity host.
 * getQuickActivity throws when the fragment is detached or has any other host (instanceof is false
 * for null). getInputUri returns null in those cases instead.
 */
package com.landeza.giftools.quickedit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.landeza.giftools.GifQuickEditActivity;

public class QuickFragment extends Fragment {

    @NonNull
    public GifQuickEditActivity getQuickActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof GifQuickEditActivity) {
            return (GifQuickEditActivity) activity;
        } else {
            throw new RuntimeException("Can not found parent activity");
        }
    }

    @Nullable
    public Uri getInputUri() {
        FragmentActivity activity = getActivity();
        if (activity instanceof GifQuickEditActivity) {
            return ((GifQuickEditActivity)activity).getInputUri();
        }

        return null;
    }
}
