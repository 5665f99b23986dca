/*
 * Drives the maker screen end to end. Sources are 40 by 30 solid-colour pngs, or a GIF made by
 * Host, and the maker is started through EzGifMakerActivity's static starters. Settings are
 * changed by setting seek bars, radio buttons and check boxes directly. make taps the button, runs
 * the looper, follows to the share screen and decodes the GIF at the uri passed to it. Pixels are
 * compared with a tolerance, and MediaStore rows of type image/gif are counted to tell whether a
 * file was saved.
 */
package com.landeza.gifmaker.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.landeza.gifmaker.EzGifMakerActivity;
import com.landeza.gifmaker.ShareActivity;

import host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

/** The maker screen makes a GIF from images or a GIF with the settings chosen on it. */
@RunWith(RobolectricTestRunner.class)
public class MakeGifActivityTest {

    private static final int YELLOW = 0xFFFFD600; // the sticker

    @Before
    public void setUp() {
        Host.install();
    }

    /**
     * Images are named i0.png, i1.png and so on, from the list size at each step.
     */
    private static Activity withImages(int... colours) throws Exception {
        ArrayList<Uri> images = new ArrayList<>();
        for (int colour : colours) {
            images.add(Host.importMedia("i" + images.size() + ".png", Host.png(40, 30, colour)));
        }
        EzGifMakerActivity.startWithImages(Host.startApp(), images);
        return Host.follow();
    }

    private static void seek(Activity maker, int id, int progress) {
        ((SeekBar) maker.findViewById(id)).setProgress(progress);
    }

    /** Taps make and returns the made GIF, read from the uri the share screen opens with. */
    private static GifDecoder make(Activity maker) throws Exception {
        // Idle first so the make work finishes before the share screen is followed.
        maker.findViewById(R.id.make).performClick();
        Host.idle();
        Activity share = Host.follow();
        assertEquals(ShareActivity.class, share.getClass());
        Uri gif = share.getIntent().getParcelableExtra("uri");
        return new GifDecoder(new InputSource.UriSource(share.getContentResolver(), gif));
    }

    private static Bitmap frame(GifDecoder gif, int index) {
        // seekToFrame draws the given frame into a bitmap sized to the GIF.
        Bitmap bitmap = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
        gif.seekToFrame(index, bitmap);
        return bitmap;
    }

    private static void assertColour(int expected, int actual) {
        // Each channel may differ by at most 23, since GIF encoding maps colours into a palette;
        // the hex value of the actual colour is the failure message.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    private static int gifRows() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null, "mime_type=?", new String[]{"image/gif"}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void threeImagesAtDelay200GiveAThreeFrameGifSavedInTheMediaStore() throws Exception {
        Activity maker = withImages(Color.RED, Color.GREEN, Color.BLUE);
        // A delay of 200 gives every frame a duration of 200.
        seek(maker, R.id.sb_delay, 200);
        GifDecoder gif = make(maker);

        assertEquals(3, gif.getNumberOfFrames());
        assertEquals(40, gif.getWidth());
        assertEquals(30, gif.getHeight());
        for (int i = 0; i < 3; i++) {
            assertEquals(200, gif.getFrameDuration(i));
        }
        assertColour(Color.GREEN, frame(gif, 1).getPixel(20, 15));
        // No gif was imported in this test, so the one row is the made GIF.
        assertEquals(1, gifRows());
    }

    @Test
    public void aGifSourceKeepsItsFrameCount() throws Exception {
        Uri source = Host.importMedia("in.gif", Host.gif(16, 16, new int[]{100, 100, 100, 100},
                Color.RED, Color.GREEN, Color.BLUE, Color.WHITE));
        EzGifMakerActivity.startWithGif(Host.startApp(), source);
        GifDecoder gif = make(Host.follow());

        assertEquals(4, gif.getNumberOfFrames());
        // The last of the four source frames survives as frame 3.
        assertColour(Color.WHITE, frame(gif, 3).getPixel(8, 8));
    }

    @Test
    public void cropToTheLeftHalfAtScaleOneGivesTwentyByThirty() throws Exception {
        Activity maker = withImages(Color.RED, Color.BLUE);
        // Setting the right crop to 50 halves the width, 40 to 20, and the height stays 30.
        seek(maker, R.id.sb_crop_right, 50);
        GifDecoder gif = make(maker);

        assertEquals(20, gif.getWidth());
        assertEquals(30, gif.getHeight());
    }

    @Test
    public void aRedBottomBarCoversAThirdOnTheFirstFrameAndAllOnTheLast() throws Exception {
        Activity maker = withImages(Color.BLUE, Color.BLUE, Color.BLUE);
        ((RadioButton) maker.findViewById(R.id.rb_bar_red)).setChecked(true);
        GifDecoder gif = make(maker);

        Bitmap first = frame(gif, 0);
        Bitmap last = frame(gif, 2);
        // The bar is checked on the bottom row, y = 29. A third of 40 is about 13, so x = 10 is
        // red and x = 20 is still blue on the first frame; on the last frame the bar reaches x =
        // 39.
        assertColour(Color.RED, first.getPixel(10, 29));
        assertColour(Color.BLUE, first.getPixel(20, 29));
        assertColour(Color.BLUE, first.getPixel(10, 5));
        assertColour(Color.RED, last.getPixel(39, 29));
    }

    @Test
    public void aStickerOverFramesOneToOneIsDrawnOnlyOnFrameOne() throws Exception {
        Activity maker = withImages(Color.BLUE, Color.BLUE, Color.BLUE);
        ((CheckBox) maker.findViewById(R.id.cb_sticker)).setChecked(true);
        // Start and end both at 1 limit the sticker to frame index 1.
        seek(maker, R.id.sb_sticker_start, 1);
        seek(maker, R.id.sb_sticker_end, 1);
        GifDecoder gif = make(maker);

        assertColour(Color.BLUE, frame(gif, 0).getPixel(20, 15));
        assertColour(YELLOW, frame(gif, 1).getPixel(20, 15));
        assertColour(Color.BLUE, frame(gif, 2).getPixel(20, 15));
    }

    @Test
    public void aSourceThatCantBeReadGivesTheErrorToastAndNoFile() throws Exception {
        // Three bytes that no decoder reads, passed as two images.
        Uri broken = Host.importMedia("broken.png", new byte[]{1, 2, 3});
        EzGifMakerActivity.startWithImages(Host.startApp(), new ArrayList<>(Arrays.asList(broken, broken)));
        Activity maker = Host.follow();
        maker.findViewById(R.id.make).performClick();
        Host.idle();

        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        // Nothing further starts after the failure.
        assertNull(Host.follow());
        assertEquals(0, gifRows());
        String[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/GifMaker").list();
        // The output folder may not exist at all, or may exist but be empty.
        assertTrue(files == null || files.length == 0);
    }
}
