/*
 * Queries the media store for one Uri's data path, display name, MIME type and size and wraps them
 * in a MediaUriInfo. The Context overload only takes the content resolver and delegates. A missing
 * MIME type falls back to MimeTypeUtils, and every failure is logged and turns into null.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.androidx.media.MediaUriInfo;

/**
 * Reads path, display name, MIME type and size of a media store Uri.
 */
public final class MediaInfoReader {

    public static MediaUriInfo read(Context context, Uri uri) {
        return read(context.getContentResolver(), uri);
    }

    /**
     * Null when the Uri has no row or can't be queried.
     */
    public static MediaUriInfo read(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The order of these columns fixes the indexes 0 to 3 that are read from the cursor below.
        String[] projection = new String[]{
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE
        };
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                Logger.error("MediaInfoReader no row for " + uri);
                return null;
            }
            String mimeType = cursor.getString(2);
            if (mimeType == null) {
                // The fallback asks the resolver, then the file extension, and yields "" rather
                // than null, so the returned info never carries a null MIME type.
                mimeType = MimeTypeUtils.getMimeType(resolver, uri);
            }
            return new MediaUriInfo(cursor.getString(0), cursor.getString(1), mimeType, cursor.getLong(3));
        } catch (Exception e) {
            Logger.error("MediaInfoReader query failed: " + e.getMessage());
            return null;
        }
    }
}
