package app.common;

import java.util.Locale;

public final class TimeFormatter {

    /**
     * A length in milliseconds as seconds with one decimal, e.g. 4000 gives "4.0".
     */
    public static String format(long durationMs) {
        return String.format(Locale.getDefault(), "%.1f", durationMs / 1000f);
    }
}
