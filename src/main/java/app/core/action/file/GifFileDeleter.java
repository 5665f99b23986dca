package app.core.action.file;

import android.content.ContentResolver;
import android.net.Uri;

import app.media.MediaImporter;

/**
 * Deletes a GIF from the media store, row and file.
 */
public final class GifFileDeleter {

    public static boolean delete(ContentResolver resolver, Uri uri) {
        return MediaImporter.delete(resolver, uri);
    }
}
