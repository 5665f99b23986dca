/*
 * Robolectric tests for the crop, rotate and quick edit tools. Each test imports a GIF and opens a
 * tool through the main screen and the picker. It drives the tool with taps, touch drags and seek
 * bars, then follows the job to the share screen and decodes every output frame to check size,
 * pixels and delays. The public helpers (openTool, shared, frames) are static so that other tests
 * can reuse this flow. Host.idle after a drag or a tap waits for background work, so the state
 * checked afterwards is settled.
 */
package com.landeza.giftools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.crop.CropDelegate;

import com.github.croper.CropLayoutView;
import com.github.video.view.VideoRangeSeekBar;
import com.landeza.gifmaker.ShareActivity;
import com.waynejo.androidndkgif.GifEncoder;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

/** Crop, rotate and quick edit, from the main screen's tools to the share screen. */
@RunWith(RobolectricTestRunner.class)
public class GifToolsTest {

    /**
     * Ten colours, one for each frame of the quick-edit GIF.
     */
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.WHITE, Color.BLACK, 0xFF888888, 0xFFFF8800};

    @Before
    public void setUp() {
        Host.install();
    }

    /** Taps tool N of the main screen, then the first GIF in the picker; returns the screen it opens. */
    public static Activity openTool(int tool) {
        ((RecyclerView) Host.startApp().findViewById(com.landeza.gifmaker.R.id.tool_items)).getChildAt(tool).performClick();
        // The picker opened by the tool tap, and its item 0 is taken as the GIF to edit.
        RecyclerView grid = Host.follow().findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Host.follow();
    }

    /** Follows the running job to the share screen and returns the GIF it shows. */
    public static Uri shared() {
        // The first screen followed may be the processing screen, in which case the share screen
        // follows it.
        Activity share = Host.follow();
        if (!(share instanceof ShareActivity)) {
            share = Host.follow();
        }
        assertEquals(ShareActivity.class, share.getClass());
        return share.getIntent().getParcelableExtra("uri");
    }

    /** Decodes every frame of a GIF. */
    public static List<Bitmap> frames(Uri gif, int[] delays) throws Exception {
        // When delays is not null it must hold at least as many entries as the GIF has frames.
        // Each frame is decoded into its own new bitmap.
        GifDecoder decoder = new GifDecoder(new InputSource.UriSource(RuntimeEnvironment.getApplication().getContentResolver(), gif));
        List<Bitmap> frames = new ArrayList<>();
        for (int i = 0; i < decoder.getNumberOfFrames(); i++) {
            Bitmap frame = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
            decoder.seekToFrame(i, frame);
            frames.add(frame);
            if (delays != null) {
                delays[i] = decoder.getFrameDuration(i);
            }
        }
        return frames;
    }

    /** A one-frame 40x20 GIF, red on the left half and blue on the right. */
    static Uri halves() throws Exception {
        // Red covers x 0 to 19 and blue covers x 20 to 39.
        Bitmap frame = Host.fill(40, 20, Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                frame.setPixel(x, y, Color.BLUE);
            }
        }
        File file = File.createTempFile("halves", ".gif");
        GifEncoder encoder = new GifEncoder();
        encoder.init(40, 20, file.getAbsolutePath(), GifEncoder.EncodingType.ENCODING_TYPE_NORMAL_LOW_MEMORY);
        encoder.encodeFrame(frame, 100);
        encoder.close();
        return Host.importMedia("halves.gif", Files.readAllBytes(file.toPath()));
    }

    /** A finger drag on a view from (x0, y0) to (x1, y1). */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Down, move and up are 10 ms apart, all sharing one down time, and idle lets the view
        // settle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        Host.idle();
    }

    @Test
    public void cropOneToOneThenMovedRightKeepsTheRightHalf() throws Exception {
        // The returned uri is not needed here, because the GIF is reached through the picker.
        halves();
        Activity crop = openTool(4);
        RecyclerView aspects = crop.findViewById(R.id.recyclerView);
        aspects.findViewHolderForAdapterPosition(1).itemView.performClick(); // 1:1
        Host.idle();
        CropLayoutView frame = CropDelegate.getCropLayout(((AbsGifCropActivity) crop).cropController);
        RectF square = frame.getCropRectF();
        // The crop rect compared in image fractions: 0.5 of the width is 20 px and 1.0 of the
        // height is 20 px. So 0.5 * 40 equals 1.0 * 20, a pixel square.
        assertEquals(square.width() * 40, square.height() * 20, 0.01);
        assertEquals("Current: 20x20 px", ((AbsGifCropActivity) crop).cropText.getText().toString());

        // Dragging from the centre to twice the width pushes the square right until it stops at
        // the edge. It then holds x 20 to 39, the blue half.
        drag(frame, frame.getWidth() / 2f, frame.getHeight() / 2f, frame.getWidth() * 2f, frame.getHeight() / 2f);
        crop.findViewById(R.id.save).performClick();
        Bitmap out = frames(shared(), null).get(0);
        assertEquals(20, out.getWidth());
        assertEquals(20, out.getHeight());
        assertEquals(Color.BLUE, out.getPixel(0, 0));
        assertEquals(Color.BLUE, out.getPixel(19, 19));
    }

    @Test
    public void rotate90TurnsTheFrameClockwise() throws Exception {
        halves();
        Activity rotate = openTool(5);
        View save = rotate.findViewById(R.id.save);
        // Save stays disabled until a rotation is chosen.
        assertTrue(!save.isEnabled());
        rotate.findViewById(R.id.rotate).performClick();
        save.performClick();
        Host.idle();
        Bitmap out = frames(shared(), null).get(0);
        // The 40x20 frame turned clockwise becomes 20x40, with its red left half on top and its
        // blue right half below.
        assertEquals(20, out.getWidth());
        assertEquals(40, out.getHeight());
        assertEquals(Color.RED, out.getPixel(10, 5));
        assertEquals(Color.BLUE, out.getPixel(10, 35));
    }

    /** Sets up speed 2, rotation 90, the left half and the trim fractions, then picks save. */
    private static GifQuickEditActivity quickEdit(float start, float end) throws Exception {
        // Ten frames of 80x40, each shown for 100 ms.
        int[] delays = new int[10];
        java.util.Arrays.fill(delays, 100);
        Host.importMedia("ten.gif", Host.gif(80, 40, delays, COLOURS));
        GifQuickEditActivity edit = (GifQuickEditActivity) openTool(1);
        ViewPager pager = edit.findViewById(R.id.viewpager);
        ((SeekBar) edit.findViewById(R.id.sb_speed)).setProgress(19);
        edit.findViewById(R.id.rotate).performClick();
        Host.idle();
        pager.setCurrentItem(1);
        Host.idle();
        CropLayoutView frame = edit.cropLayout;
        // Dragging from the right edge to the middle moves the crop's right side inward, leaving
        // the left half.
        drag(frame, frame.getWidth() - 1, frame.getHeight() / 2f, frame.getWidth() / 2f, frame.getHeight() / 2f);

        VideoRangeSeekBar bar = edit.findViewById(R.id.video_seekBar);
        // The same handle and track geometry as the trim screen's range bar, taking each handle as
        // 12 dp.
        float handle = 12 * bar.getResources().getDisplayMetrics().density;
        float track = bar.getWidth() - 2 * handle;
        drag(bar, handle / 2, 10, handle + start * track, 10);
        drag(bar, bar.getWidth() - handle / 2, 10, handle + end * track, 10);
        shadowOf(edit).clickMenuItem(R.id.save);
        Host.idle();
        return edit;
    }

    @Test
    public void quickEditGivesTheTrimmedRotatedCroppedFramesAtHalfDelayAndSize() throws Exception {
        // A trim from 0.28 to 0.72 of ten frames keeps frames 2 to 6, five in all. The expected
        // frames are 10x40, at 50 ms each and with colours 2 to 6.
        quickEdit(0.28f, 0.72f);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.sb_resolution)).setProgress(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        // 100 ms at speed 2 gives 50 ms.
        int[] delays = new int[5];
        List<Bitmap> frames = frames(shared(), delays);
        assertEquals(5, frames.size());
        for (int i = 0; i < 5; i++) {
            // 80x40 rotated is 40x80, the left half of that is 20x80, and the resolution set to
            // progress 4 gives the asserted 10x40.
            assertEquals(10, frames.get(i).getWidth());
            assertEquals(40, frames.get(i).getHeight());
            assertEquals(COLOURS[2 + i], frames.get(i).getPixel(5, 20));
            assertEquals(50, delays[i]);
        }
    }

    @Test
    public void aTrimThatEndsWhereItStartsShowsTheErrorAndNoDialog() throws Exception {
        // Both handles meet at the middle, leaving an empty range.
        GifQuickEditActivity edit = quickEdit(0.5f, 0.5f);
        assertEquals(edit.getString(R.string.exception_unknown_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
