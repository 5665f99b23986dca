package com.norlanex.adsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Process-wide context and channel id of the ad wrapper. init must run first (the Application
 * does it), since the resource lookups, the switch request and the system helpers read them.
 */
public class Pangolin {

    private static Context sAppContext;
    private static String sChannelId;

    /**
     * Keeps the application context and reads the channel id from the manifest's meta-data
     * "CHANNEL_ID" (null when it is missing).
     */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        try {
            ApplicationInfo info = sAppContext.getPackageManager()
                    .getApplicationInfo(sAppContext.getPackageName(), PackageManager.GET_META_DATA);
            sChannelId = info.metaData == null ? null : info.metaData.getString("CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Pangolin", "Package not found: " + e.getMessage());
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getChannelId() {
        return sChannelId;
    }
}
