/*
 * Robolectric tests for the GIF player screen. A shadow SurfaceView gives the player a
 * bitmap-backed canvas, which Robolectric's own surface does not. Each test imports a GIF into the
 * media store, opens the screen on it, then taps play, step or save. tap waits on the player's
 * executor before index, frame pixel and play icon are read. The static gone flag is shared
 * between the test thread and the player's drawing thread: while it is set, the surface acts as
 * lost and each lock attempt is counted. Files that are not GIFs, and a missing input, are
 * expected to close the screen with a toast.
 */
package com.landeza.giftools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landeza.giftools.player.GIFPlayerViewPl;

import host.Host;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AbsGifPlayerActivityTest.DrawnSurface.class)
public class AbsGifPlayerActivityTest {

    /**
     * Frame i of each test GIF is filled with COLOURS[i].
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /** The device's part: a surface to draw on once the view is shown (Robolectric's gives none). */
    @Implements(SurfaceView.class)
    public static class DrawnSurface extends ShadowSurfaceView {
        /** While set, the surface is gone (as after it is destroyed) and each lock is counted. */
        static volatile boolean gone;
        /**
         * Static, so the test thread reads the count the drawing thread adds to.
         */
        static final AtomicInteger locksWhileGone = new AtomicInteger();

        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Returning null matches a holder whose surface is no longer valid.
                if (gone) {
                    locksWhileGone.incrementAndGet();
                    return null;
                }
                // Bitmap.createBitmap rejects a zero width or height, which the view has before
                // layout, so each side is at least 1.
                return new Canvas(Bitmap.createBitmap(Math.max(1, realView.getWidth()),
                        Math.max(1, realView.getHeight()), Bitmap.Config.ARGB_8888));
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // Every call returns the same holder, so the player always draws through this one
            // instance.
            return holder;
        }
    }

    @Before
    public void setUp() {
        Host.install();
    }

    private static void tap(AbsGifPlayerActivity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        screen.gifPlayer.executor.submit(() -> { }).get(); // the player's drawing thread is done
    }

    private static void assertShows(AbsGifPlayerActivity screen, int index, int colour, int icon) {
        assertEquals(index, screen.gifPlayer.getCurrentIndex());
        // Pixel (8, 8) is the centre of the 16x16 frame.
        assertEquals(colour, screen.gifPlayer.getCurrentFrame().getPixel(8, 8));
        assertFalse(screen.gifPlayer.isPlaying());
        ImageView play = screen.findViewById(R.id.iv_play);
        assertEquals(icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stepsWhilePausedAndSavesTheShownFrame() throws Exception {
        Uri gif = Host.importMedia("clip.gif", Host.gif(16, 16, new int[]{1000, 20, 20, 20}, COLOURS));
        AbsGifPlayerActivity screen = Host.start(AbsGifPlayerActivity.class, new Intent().putExtra("input_uri", gif));
        GIFPlayerViewPl player = screen.findViewById(R.id.playView);
        // The wait lasts at most 2000 * 5 ms = 10 s, and ends as soon as the index leaves 0.
        for (int i = 0; i < 2000 && player.getCurrentIndex() == 0; i++) {
            Thread.sleep(5); // it plays on its own; the first frame shows for a second
        }
        tap(screen, R.id.iv_play);
        // In the pairs asserted here, index i shows COLOURS[i - 1]. Index 1 is red, index 3 is
        // blue and index 2 is green.
        assertShows(screen, 1, Color.RED, R.drawable.ic_play);

        ((SeekBar) screen.findViewById(R.id.sb_speed)).setProgress(39);
        // Speed progress 39 reads as 2.00 x, and the player's speed field is expected to match it.
        assertEquals("2.00 x", ((TextView) screen.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals(2f, player.speed, 0.001f);

        tap(screen, R.id.iv_next);
        tap(screen, R.id.iv_next);
        assertShows(screen, 3, Color.BLUE, R.drawable.ic_play);
        tap(screen, R.id.iv_pre);
        assertShows(screen, 2, Color.GREEN, R.drawable.ic_play);

        // The save dialog's positive button starts the save, and Host.idle waits for that
        // background work to end. The row is then found by the name clip_2.png, which is the GIF's
        // name with the shown index 2, and its file must decode to that frame's green.
        tap(screen, R.id.iv_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        try (Cursor row = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[]{"clip_2.png"}, null)) {
            assertTrue(row.moveToFirst());
            String file = row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA));
            assertEquals(Color.GREEN, BitmapFactory.decodeFile(file).getPixel(8, 8));
        }
    }

    @Test
    public void losingTheSurfaceWhilePlayingKeepsTheFramesPace() throws Exception {
        // Four frames at 100 ms each. The screen starts playing on its own once it is resumed.
        Uri gif = Host.importMedia("clip.gif", Host.gif(16, 16, new int[]{100, 100, 100, 100}, COLOURS));
        AbsGifPlayerActivity screen = Host.start(AbsGifPlayerActivity.class, new Intent().putExtra("input_uri", gif));
        assertTrue(screen.gifPlayer.isPlaying());
        DrawnSurface.gone = true;
        try {
            // 350 ms at 100 ms per frame is about four lock attempts. A count of 10 or more would
            // mean the player retries without waiting out the frame delay.
            Thread.sleep(350);
            // about one frame per 100 ms delay, not a loop spinning without a surface
            assertTrue(DrawnSurface.locksWhileGone.get() + " frames", DrawnSurface.locksWhileGone.get() < 10);
        } finally {
            // The flag is static and would outlive this test, so it is cleared in finally. The tap
            // then pauses the player.
            DrawnSurface.gone = false;
            tap(screen, R.id.iv_play);
        }
    }

    @Test
    public void aFileThatIsNotAGifOrNoFileClosesThePlayer() throws Exception {
        // A PNG imported with a valid uri gives the format error rather than the unknown one.
        Uri png = Host.importMedia("still.png", Host.png(8, 8, Color.RED));
        // As on a device, a screen that finishes in onCreate is never resumed (so it never plays).
        assertTrue(Robolectric.buildActivity(AbsGifPlayerActivity.class, new Intent().putExtra("input_uri", png))
                .create().get().isFinishing());
        assertEquals("Not support format: image/png", ShadowToast.getTextOfLatestToast());

        // With no input_uri extra at all, the screen finishes with "Unknown error".
        assertTrue(Robolectric.buildActivity(AbsGifPlayerActivity.class, new Intent()).create().destroy().get().isFinishing());
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
    }
}
