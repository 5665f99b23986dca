package app.util;

import android.text.format.DateFormat;

public final class TimeFormatter {

    /**
     * A moment as a file-name stamp in the form yyyyMMdd_HHmmss, so names sort in time order.
     */
    public static String format(long epochMs) {
        return DateFormat.format("yyyyMMdd_HHmmss", epochMs).toString();
    }
}
