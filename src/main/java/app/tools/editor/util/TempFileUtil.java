package app.tools.editor.util;

/**
 * Names for files that a tool writes once per run.
 */
public final class TempFileUtil {

    /**
     * A new name on every call, e.g. "Rotate_1700000000000.gif". The caller decides the folder
     * (GifTransforms saves it in the app's save folder).
     */
    public static String createPath(String prefix, String suffix) {
        return prefix + System.currentTimeMillis() + suffix;
    }
}
