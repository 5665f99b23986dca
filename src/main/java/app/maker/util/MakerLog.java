package app.maker.util;

import app.media.Logger;

/**
 * The maker's log lines, written through the app's Logger.
 */
public final class MakerLog {

    public static void info(String message) {
        Logger.info(message);
    }

    public static void error(String message) {
        Logger.error(message);
    }
}
