package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * A file written into a save folder and then added to the device's media store. The folder may be
 * absolute, or relative to external storage (DCIM/name from API 29).
 */
public class MediaFile {

    private final Context context;
    private final String fileName;
    private final String outDir;
    private String mimeType;
    private File file;
    private Uri uri;

    public MediaFile(Context context, String fileName, String outDir) {
        this.context = context;
        this.fileName = fileName;
        this.outDir = outDir;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Makes the save folder; false when it can't be made.
     */
    public boolean prepare() {
        File dir = MediaImporter.resolveFolder(outDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error("MediaFile prepare() mkdirs failed: " + dir);
            return false;
        }
        file = new File(dir, fileName);
        return true;
    }

    public File getFile() {
        return file;
    }

    public ContentValues createContentValues(File file, String name, String path, String dir) {
        return MediaValues.createBaseValues(name, path, dir, file.length());
    }

    /**
     * Adds the written file to the media store; null when there is no file or the insert fails.
     */
    public Uri saveToMediaStore() {
        if (file == null || !file.exists()) {
            Logger.error("MediaFile saveToMediaStore() no file: " + file);
            return null;
        }
        String mime = mimeType != null ? mimeType : MimeTypeUtils.fromFileName(fileName);
        ContentValues values = createContentValues(file, fileName, file.getAbsolutePath(), outDir);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        uri = context.getContentResolver().insert(MediaImporter.contentUriFor(mime), values);
        return uri;
    }

    /**
     * The saved file's Uri, saving it first if that hasn't happened yet.
     */
    public Uri getUri() {
        return uri != null ? uri : saveToMediaStore();
    }
}
