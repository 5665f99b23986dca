package com.norlanex.adsdk.config;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Shared part of the banner, interstitial and reward video managers: binds an activity to the ad
 * SDK and asks the SDK for one kind of ad. The ad SDK in this build is a stand-in that serves no
 * ad, so a request ends with its log line.
 */
abstract class BaseAdManager {

    private static final String TAG = "AdManager";

    private final String mKind;
    private TTAdManager mAdManager;

    BaseAdManager(String kind) {
        mKind = kind;
    }

    /**
     * False for a missing or finishing activity, which gets no ad. Throws when the SDK was not
     * initialised (TTAdManagerHolder.get).
     */
    public boolean bindContext(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        mAdManager = TTAdManagerHolder.get();
        return true;
    }

    /**
     * Does nothing until bindContext has succeeded.
     */
    public void showAd(Activity activity) {
        if (mAdManager != null) {
            Log.i(TAG, "Requested " + mKind + " ad for " + activity.getLocalClassName());
        }
    }
}
