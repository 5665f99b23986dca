package standin.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Android's media provider (authority "media"), which the host device supplies and
 * which doesn't exist under Robolectric. A small SQLite table of files with the columns the app
 * reads and writes. Uris: content://media/VOLUME/images/media[/ID], .../video/media[/ID] and
 * .../file[/ID] (thumbnail tables are empty); the images and video tables are the rows of that media type. The launcher and the
 * tests register it; the app's manifest never declares it.
 */
public class MediaStoreProvider extends ContentProvider {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media-store.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER, width INTEGER,"
                        + " height INTEGER, duration INTEGER, orientation INTEGER, date_added INTEGER,"
                        + " date_modified INTEGER, relative_path TEXT, bucket_display_name TEXT,"
                        + " bucket_id INTEGER, media_type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * The table's media type of a Uri ("images" 1, "video" 3, "file" any) and the row id, or -1.
     */
    private static long[] parse(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            throw new IllegalArgumentException("Unknown media Uri " + uri);
        }
        // Only the segment after the volume is read, so every volume name reaches the one files
        // table, unlike the device's provider, which keeps the internal volume in a database of
        // its own.
        String kind = segments.get(1);
        long type = "images".equals(kind) ? TYPE_IMAGE : "video".equals(kind) ? TYPE_VIDEO : -1;
        if (type < 0 && !"file".equals(kind)) {
            throw new IllegalArgumentException("Unknown media Uri " + uri);
        }
        String last = segments.get(segments.size() - 1);
        long id = last.matches("\\d+") ? Long.parseLong(last) : -1;
        return new long[]{type, id};
    }

    private static String where(Uri uri, String selection, List<String> args) {
        long[] parsed = parse(uri);
        StringBuilder where = new StringBuilder(selection == null || selection.isEmpty() ? "1" : "(" + selection + ")");
        if (parsed[0] >= 0) {
            where.append(" AND media_type = ?");
            args.add(String.valueOf(parsed[0]));
        }
        if (parsed[1] >= 0) {
            where.append(" AND _id = ?");
            args.add(String.valueOf(parsed[1]));
        }
        return where.toString();
    }

    private static List<String> args(String[] selectionArgs) {
        return selectionArgs == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(selectionArgs));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().contains("thumbnails")) {
            // No thumbnails are kept; callers then read the file itself.
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
        List<String> args = args(selectionArgs);
        String where = where(uri, selection, args);
        Cursor cursor = helper.getReadableDatabase().query("files", projection, where,
                args.toArray(new String[0]), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String mime = row.getAsString("mime_type");
        // The media type comes only from mime_type, not from the table Uri. An insert into
        // images/media without mime_type is stored with type 0, so the images/media/ID Uri it
        // returns matches no row in query. The device's provider takes the media type from the
        // table being inserted into.
        if (!row.containsKey("media_type")) {
            row.put("media_type", mime == null ? TYPE_NONE
                    : mime.startsWith("image/") ? TYPE_IMAGE : mime.startsWith("video/") ? TYPE_VIDEO : TYPE_NONE);
        }
        String data = row.getAsString("_data");
        if (data != null) {
            File parent = new File(data).getParentFile();
            if (!row.containsKey("_display_name")) {
                row.put("_display_name", new File(data).getName());
            }
            if (parent != null) {
                row.put("bucket_display_name", parent.getName());
                row.put("bucket_id", parent.getAbsolutePath().toLowerCase().hashCode());
            }
            if (!row.containsKey("_size")) {
                row.put("_size", new File(data).length());
            }
            if (mime != null && mime.startsWith("image/") && row.getAsInteger("width") == null) {
                // Like the device's media scanner, an image's size is read from the file.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(data, options);
                row.put("width", options.outWidth);
                row.put("height", options.outHeight);
            }
        }
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = helper.getWritableDatabase().insert("files", null, row);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        List<String> segments = uri.getPathSegments();
        Uri table = "file".equals(segments.get(1)) ? uri
                : uri.buildUpon().path(segments.get(0) + "/" + segments.get(1) + "/media").build();
        return ContentUris.withAppendedId(table, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = args(selectionArgs);
        int count = helper.getWritableDatabase().update("files", values, where(uri, selection, args),
                args.toArray(new String[0]));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = args(selectionArgs);
        int count = helper.getWritableDatabase().delete("files", where(uri, selection, args),
                args.toArray(new String[0]));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // A Uri without a row id gives null here, whereas the device's provider answers a
        // directory MIME type for its collections.
        if (parse(uri)[1] < 0) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst() || cursor.getString(0) == null) {
                throw new FileNotFoundException("No media row for " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
