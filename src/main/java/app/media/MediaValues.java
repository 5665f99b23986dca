/*
 * Builds the ContentValues for inserting a saved file into the media store: display name, title,
 * path, size and both timestamps. From API 29 it also sets a relative folder.
 */
package app.media;

import android.content.ContentValues;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

/**
 * The media store columns every saved file gets.
 */
public final class MediaValues {

    public static ContentValues createBaseValues(String name, String path, String dir, long size) {
        // Media store dates are in seconds, so the millisecond clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        int dot = name.lastIndexOf('.');
        // The title is the name without its last extension, e.g. "clip.gif" gives "clip". A name
        // with no dot, or with its only dot in front as in ".nomedia", keeps the whole name.
        values.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.DATE_ADDED, now);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        // From API 29 the folder is given relative to external storage, e.g. "DCIM/GifMaker/".
        if (Build.VERSION.SDK_INT >= 29 && dir != null && !dir.startsWith(File.separator)) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir + File.separator);
        }
        return values;
    }
}
