/*
 * Describes the finished GIF for the media store: base values come from MediaValues, and the GIF's
 * pixel width and height are added. GifMakerTask calls setSize after opening the encoder and
 * before saveToMediaStore.
 */
package app.maker;

import android.content.ContentValues;
import android.content.Context;

import app.media.MediaFile;
import app.media.MediaValues;

import java.io.File;

public class GifMediaFile extends MediaFile {

    /**
     * Both stay 0 unless setSize is called before the content values are built.
     */
    private int width;
    private int height;

    public GifMediaFile(Context context, String fileName, String fileOutputDir) {
        super(context, fileName, fileOutputDir);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public ContentValues createContentValues(File file, String name, String path, String dir) {
        // The file length is read when the values are built, so it reflects the file as fully
        // written by then.
        ContentValues values = MediaValues.createBaseValues(name, path, dir, file.length());

        values.put("width", width);
        values.put("height", height);

        return values;
    }
}
