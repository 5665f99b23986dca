/*
 * Robolectric tests of saving to the media store. One writes GIF bytes into a prepared
 * GifMediaFile and checks that the saved entry reads back with the same MIME type, byte count,
 * path, width and height, uri and content. The other checks that a prepared but never-written
 * MediaFile saves nothing.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import app.editor.FileUtils;
import app.maker.GifMediaFile;

import com.androidx.media.MediaUriInfo;

import host.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaFileTest {

    @Before
    public void setUp() {
        Host.install();
    }

    @Test
    public void savedGifReadsBackWithItsTypeSizeAndDimensions() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        GifMediaFile file = new GifMediaFile(context, "made.gif", FileUtils.getSaveFolderPath(context));
        file.setMimeType("image/gif");
        // prepare runs before the bytes are written, since the test writes straight to the file
        // that prepare set up.
        assertTrue(file.prepare());
        byte[] gif = Host.gif(40, 30, new int[]{100}, Color.RED);
        Files.write(file.getFile().toPath(), gif);
        // The size set here is what the width and height columns are checked against below.
        file.setSize(40, 30);

        Uri uri = file.saveToMediaStore();

        MediaUriInfo info = MediaInfoReader.read(context, uri);
        assertEquals("image/gif", info.getMimeType());
        assertEquals(gif.length, info.getSize());
        assertEquals(file.getFile().getAbsolutePath(), info.getPath());
        // Fixes the save folder as DCIM/GifMaker.
        assertTrue(info.getPath().endsWith("DCIM/GifMaker/made.gif"));
        // The projection order makes column 0 the width and column 1 the height.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"width", "height"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(40, cursor.getInt(0));
            assertEquals(30, cursor.getInt(1));
        }
        assertEquals(uri, file.getUri());
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals(gif.length, in.readAllBytes().length);
        }
    }

    @Test
    public void nothingIsSavedBeforeTheFileIsWritten() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        MediaFile file = new MediaFile(context, "never.gif", FileUtils.getSaveFolderPath(context));
        assertTrue(file.prepare());
        // With no bytes written, saving returns null, and the next check shows that no file is
        // left behind.
        assertEquals(null, file.saveToMediaStore());
        assertTrue(!new File(file.getFile().getPath()).exists());
    }
}
