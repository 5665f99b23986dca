package app.media;

import android.util.Log;

/**
 * The app's log, written to the platform log under one tag.
 */
public final class Logger {

    public static final String TAG = "GifMaker";

    public static void log(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
