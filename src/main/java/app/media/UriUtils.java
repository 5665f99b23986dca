package app.media;

import android.content.Context;
import android.net.Uri;

import com.androidx.media.MediaUriInfo;

/**
 * File paths of Uris.
 */
public final class UriUtils {

    /**
     * The file path of a file Uri or of a media store item, or "" when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        MediaUriInfo info = MediaInfoReader.read(context, uri);
        return info == null || info.getPath() == null ? "" : info.getPath();
    }
}
