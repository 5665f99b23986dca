package app.media;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * MIME types of content Uris and of file names.
 */
public final class MimeTypeUtils {

    /**
     * The type the media store gives for the Uri, or "" when it knows none.
     */
    public static String getMimeType(ContentResolver resolver, Uri uri) {
        String type = null;
        try {
            type = resolver.getType(uri);
        } catch (Exception e) {
            Logger.error("getMimeType failed: " + e.getMessage());
        }
        if (type == null && uri != null) {
            type = fromFileName(uri.getLastPathSegment());
        }
        return type == null ? "" : type;
    }

    /**
     * The type of a file name by its extension, e.g. "clip.gif" gives "image/gif"; null if unknown.
     */
    public static String fromFileName(String name) {
        if (name == null || name.lastIndexOf('.') < 0) {
            return null;
        }
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : URLConnection.guessContentTypeFromName(name);
    }
}
