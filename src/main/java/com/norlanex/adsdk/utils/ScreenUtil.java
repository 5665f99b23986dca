package com.norlanex.adsdk.utils;

import android.view.View;
import android.view.Window;

public class ScreenUtil {

    /**
     * Hides the navigation buttons and the status bar while the window shows; a swipe from the
     * edge brings them back for a moment.
     */
    public static void hideVButtonAndStateBar(Window window) {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
