/*
 * Robolectric tests for turning a GIF into an MP4. The host's video/avc encoder hands each input
 * frame on unchanged and records it, so the tests read exactly the YUV the app fed the encoder.
 * One test drives the screen: it sets the repeat bar, converts, follows the processing and share
 * screens, and checks the luma and chroma bytes of every frame. Others start the processing job
 * directly with its params, check YuvLayout's planar conversion on a tiny frame, and open a GIF
 * with no frames.
 */
package com.landeza.giftools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landeza.gifmaker.EzProcessingActivity;
import com.landeza.gifmaker.ShareActivity;
import com.landeza.giftools.model.ParamsGifToVideo;

import app.editor.video.YuvLayout;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AbsGifToVideoConvertActivityTest {

    /**
     * Frame i of each test GIF is filled with COLOURS[i].
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};

    @Before
    public void setUp() {
        Host.install();
    }

    private static AbsGifToVideoConvertActivity open(Uri gif) {
        return Host.start(AbsGifToVideoConvertActivity.class, new Intent().putExtra("input_uri", gif));
    }

    @Test
    public void repeatedFramesAreEncodedIntoAnMp4RowAndShared() throws Exception {
        Uri gif = Host.importMedia("clip.gif", Host.gif(32, 32, new int[]{100, 100, 100, 100}, COLOURS));
        AbsGifToVideoConvertActivity screen = open(gif);
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(1);
        // Repeat progress 1 reads as 2 times.
        assertEquals("Repeat: 2 times", ((TextView) screen.findViewById(R.id.repeat)).getText().toString());
        // 10 FPS (the GIF's own rate), 4 frames twice
        assertEquals("Video length: 0.8 s", ((TextView) screen.findViewById(R.id.duration)).getText().toString());

        screen.findViewById(R.id.convert).performClick();
        assertTrue(Host.follow() instanceof EzProcessingActivity);
        assertTrue(Host.follow() instanceof ShareActivity);

        // Four GIF frames repeated twice give 8 encoded frames, in order.
        assertEquals(8, Host.encodedFrames.size());
        for (int i = 0; i < 8; i++) {
            byte[] yuv = Host.encodedFrames.get(i);
            int c = COLOURS[i % 4];
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            // 32 * 32 = 1024 luma bytes, plus half that for the interleaved chroma, makes 1536.
            assertEquals(32 * 32 * 3 / 2, yuv.length);
            // Byte 32 * 31 + 5 is row 31, column 5 of the luma plane. For red: (66 * 255 + 128) >>
            // 8 = 66, and adding 16 gives 82.
            assertEquals(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16, yuv[32 * 31 + 5] & 0xff);
            // semi-planar: U then V
            assertEquals(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128, yuv[32 * 32 + 40] & 0xff);
            // Chroma starts at byte 1024, and offset 40 is even, so bytes 40 and 41 form one U, V
            // pair. For red, V = ((112 * 255 + 128) >> 8) + 128 = 240.
            assertEquals(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128, yuv[32 * 32 + 41] & 0xff);
        }
        assertSharesAnMp4(Host.top());
    }

    /**
     * The share screen's "uri" extra must name a media row that ends in .mp4, has MIME type
     * video/mp4 and holds a non-empty file.
     */
    private static void assertSharesAnMp4(Activity share) {
        assertTrue(share instanceof ShareActivity);
        Uri video = share.getIntent().getParcelableExtra("uri");
        try (Cursor row = share.getContentResolver().query(video, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)).endsWith(".mp4"));
            assertEquals("video/mp4", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertTrue(row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)) > 0);
        }
    }

    @Test
    public void aJobWithoutANameSavesAnMp4AndOneWhoseGifCantBeReadSavesNothing() throws Exception {
        // The processing screen is started directly with these params, so no name is chosen for
        // the output.
        ParamsGifToVideo params = new ParamsGifToVideo(Host.importMedia("clip.gif", Host.gif(32, 32, new int[]{100, 100, 100, 100}, COLOURS)), 10);
        params.bitRate = 8000000;
        Host.start(EzProcessingActivity.class, new Intent().putExtra("action", 41).putExtra("params", params));
        assertSharesAnMp4(Host.follow());

        // The same params object is reused with only the GIF uri swapped for bytes that are not a
        // GIF. The job then toasts "Task failed." and the screen stays open.
        params.gifUri = Host.importMedia("broken.gif", "not a gif".getBytes());
        Activity job = Host.start(EzProcessingActivity.class, new Intent().putExtra("action", 41).putExtra("params", params));
        assertEquals("Task failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(job.isFinishing());
    }

    @Test
    public void planarFramesWithAGapKeepTheirChroma() {
        // A 4x2 frame has 8 luma bytes and 4 chroma bytes, which is two pairs. Padding 2 puts two
        // zero bytes between the luma and the chroma planes.
        YuvLayout layout = new YuvLayout();
        layout.setSize(4, 2);
        layout.setColorFormat(19); // planar
        layout.setPadding(2);
        // Y, then V/U pairs (10, 20) and (11, 21)
        byte[] frame = {0, 1, 2, 3, 4, 5, 6, 7, 10, 20, 11, 21};
        // Y, the gap, the U plane, the V plane
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 0, 0, 20, 21, 10, 11}, layout.convert(frame));
    }

    @Test
    public void aGifWithoutFramesClosesTheScreen() throws Exception {
        // No delays and no colours, so the encoder is given zero frames.
        Uri empty = Host.importMedia("empty.gif", Host.gif(32, 32, new int[0]));
        assertTrue(open(empty).isFinishing());
        assertEquals("Invalid media path", ShadowToast.getTextOfLatestToast());
    }
}
