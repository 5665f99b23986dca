/*
 * Queries the media store for images or videos and groups the rows into a MediaFolder list for the
 * picker. The list starts with an unnamed folder holding every row, followed by one folder per
 * bucket name. Subclasses call query with their own selection. Rows arrive sorted by DATE_ADDED
 * descending, so every folder lists its items newest first.
 */
package app.media.loader;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.androidx.picker.MediaFolder;
import com.github.picker.model.MediaItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MediaFolderLoader {

    /**
     * Type 1 lists the GIFs, type 2 the videos. The first folder, with no name, holds every item;
     * one folder per media store bucket follows. Items are newest first.
     */
    public ArrayList<MediaFolder> loadFolders(Activity activity, int type) {
        // Any type other than 2 loads GIFs, not only type 1.
        if (type == 2) {
            return query(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        }
        return query(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.MIME_TYPE + "=?", new String[]{"image/gif"});
    }

    ArrayList<MediaFolder> query(Activity activity, Uri contentUri, String selection, String[] selectionArgs) {
        String[] projection = new String[]{
                MediaStore.MediaColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        };
        // The null name marks the folder of all items; FileLoaderFragment shows it under the
        // "recently" label.
        MediaFolder recently = new MediaFolder(null);
        // A LinkedHashMap keeps buckets in first-seen order, so after the descending sort the
        // bucket holding the newest item comes first. A null bucket name is an allowed key, so
        // items without a bucket share one folder.
        LinkedHashMap<String, MediaFolder> buckets = new LinkedHashMap<>();
        Cursor cursor = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // With a null cursor the result is just the empty "recently" folder, so the returned list
        // is never empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // The same item object goes into "recently" and into its own folder.
                    MediaItem item = new MediaItem(ContentUris.withAppendedId(contentUri, cursor.getLong(0)));
                    recently.items.add(item);
                    String bucket = cursor.getString(1);
                    MediaFolder folder = buckets.get(bucket);
                    if (folder == null) {
                        folder = new MediaFolder(bucket);
                        buckets.put(bucket, folder);
                    }
                    folder.items.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        ArrayList<MediaFolder> folders = new ArrayList<>();
        folders.add(recently);
        folders.addAll(buckets.values());
        return folders;
    }
}
