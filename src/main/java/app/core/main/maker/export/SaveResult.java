package app.core.main.maker.export;

import android.net.Uri;

/**
 * A saved GIF: the media store uri the share screen opens.
 */
public class SaveResult {

    private final Uri uri;

    public SaveResult(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "SaveResult{uri=" + uri + '}';
    }
}
