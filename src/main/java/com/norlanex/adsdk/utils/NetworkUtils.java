/*
 * Checks connectivity through the application context that Pangolin keeps, so Pangolin.init must
 * have run first.
 */
package com.norlanex.adsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlanex.adsdk.Pangolin;

public class NetworkUtils {

    /**
     * True when the device has a connected network (or one connecting).
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) Pangolin.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (manager == null) {
            return false;
        }
        // When there is no active network this is null, which also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
