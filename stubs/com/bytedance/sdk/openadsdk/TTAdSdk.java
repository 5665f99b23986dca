package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (TTAdSdk of the closed ad SDK AAR, which no registry here
 * serves). It keeps the config it was started with and hands out one manager; it never serves an
 * ad.
 */
public final class TTAdSdk {

    private static TTAdConfig sConfig;
    private static TTAdManager sAdManager;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        sAdManager = new TTAdManager() {
        };
    }

    /**
     * Null until init has run.
     */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
