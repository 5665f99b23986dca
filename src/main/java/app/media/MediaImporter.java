/*
 * Writes files into save folders, registers them as media store rows, and removes such rows along
 * with their files. insertImage, insertFile and copy each put a file on disk and then go through
 * insert, which picks the table from the MIME type with contentUriFor. resolveFolder turns a
 * relative folder into a path under external storage for each of them. I/O errors are caught and
 * logged, and come back as null or false.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.androidx.media.MediaUriInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds files to the media store and removes them from it.
 */
public final class MediaImporter {

    /**
     * A folder as a File: absolute as given, or relative to external storage ("DCIM/GifMaker").
     */
    public static File resolveFolder(String folder) {
        // A null folder counts as an empty relative path, which resolves to the external storage
        // root itself.
        File dir = new File(folder == null ? "" : folder);
        return dir.isAbsolute() ? dir : new File(Environment.getExternalStorageDirectory(), dir.getPath());
    }

    public static String buildPath(String folder, String name) {
        return new File(resolveFolder(folder), name).getAbsolutePath();
    }

    /**
     * The media store table for a MIME type: images, videos, or all files.
     */
    public static Uri contentUriFor(String mimeType) {
        // A null type falls through to the general files table.
        if (mimeType != null && mimeType.startsWith("image/")) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mimeType != null && mimeType.startsWith("video/")) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Removes the row and its file; false when no row was removed.
     */
    public static boolean delete(ContentResolver resolver, Uri uri) {
        try {
            // The file path is read first, while the row still exists.
            MediaUriInfo info = MediaInfoReader.read(resolver, uri);
            String path = info != null ? info.getPath() : null;
            // When no row is removed the result is false, and the file on disk is left alone.
            if (resolver.delete(uri, null, null) <= 0) {
                return false;
            }
            // A file that won't delete is only logged; the call still succeeds because the row is
            // gone.
            if (path != null && new File(path).exists() && !new File(path).delete()) {
                Logger.warn("MediaImporter delete file failed: " + path);
            }
            return true;
        } catch (Exception e) {
            Logger.error("MediaImporter delete failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes the bitmap as folder/title and adds it; null on failure.
     */
    public static Uri insertImage(ContentResolver resolver, Bitmap bitmap, String folder, String title, String mime) {
        File dir = resolveFolder(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, title);
        // Only exactly image/png is written as PNG; any other type, including null, is written as
        // JPEG.
        Bitmap.CompressFormat format = "image/png".equals(mime) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Logger.error("MediaImporter insertImage failed: " + e.getMessage());
            return null;
        }
        // The row records the folder as given, not the resolved path.
        return insert(resolver, file, folder, mime);
    }

    /**
     * Copies the file into the folder and adds the copy; null on failure.
     */
    public static Uri insertFile(ContentResolver resolver, File file, String parentPath) {
        try (InputStream in = new FileInputStream(file)) {
            // The copy keeps the source's name, so its MIME type also comes from that name.
            return write(resolver, in, file.getName(), buildPath(parentPath, file.getName()), parentPath);
        } catch (IOException e) {
            Logger.error("MediaImporter insertFile failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Copies a media Uri to targetPath under the given display name and adds it; null on failure.
     */
    public static Uri copy(ContentResolver resolver, Uri src, String displayName, String targetPath, String folder) {
        try (InputStream in = resolver.openInputStream(src)) {
            return write(resolver, in, displayName, targetPath, folder);
        } catch (IOException e) {
            Logger.error("MediaImporter copy failed: " + e.getMessage());
            return null;
        }
    }

    private static Uri write(ContentResolver resolver, InputStream in, String displayName, String targetPath, String folder) throws IOException {
        File target = new File(targetPath);
        // Missing parent folders are made; a folder that can't be made gives null.
        if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
            return null;
        }
        // The output is closed before the row is built, so the length that insert records covers
        // the whole copy.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until the source reports no more bytes.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        // The type is taken from the display name, not from the target path.
        String mime = MimeTypeUtils.fromFileName(displayName);
        return insert(resolver, target, folder, mime);
    }

    private static Uri insert(ContentResolver resolver, File file, String folder, String mime) {
        ContentValues values = MediaValues.createBaseValues(file.getName(), file.getAbsolutePath(), folder, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Only images get width and height, read from the file's header without decoding the
        // pixels.
        if (mime != null && mime.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            values.put(MediaStore.MediaColumns.WIDTH, options.outWidth);
            values.put(MediaStore.MediaColumns.HEIGHT, options.outHeight);
        }
        return resolver.insert(contentUriFor(mime), values);
    }
}
