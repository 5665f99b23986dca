/*
 * Checks the processing screen by two routes. It opens it from a tool with a three-frame GIF and
 * reads the result back through GifToolsTest helpers. It also starts it directly on bytes that are
 * not a GIF, then checks the failure toast, that no further screen starts, and that back asks for
 * confirmation before the screen finishes.
 */
package com.landeza.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.landeza.giftools.GifToolsTest;

import host.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reverse job, and a job that fails. */
@RunWith(RobolectricTestRunner.class)
public class EzProcessingActivityTest {

    @Before
    public void setUp() {
        Host.install();
    }

    @Test
    public void reversePlaysTheFramesLastToFirstWithTheirDelays() throws Exception {
        // The frames are 16 by 8, in red, green and blue, with delays 100, 200 and 300.
        Host.importMedia("three.gif", Host.gif(16, 8, new int[]{100, 200, 300}, Color.RED, Color.GREEN, Color.BLUE));
        GifToolsTest.openTool(6);
        int[] delays = new int[3];
        List<Bitmap> frames = GifToolsTest.frames(GifToolsTest.shared(), delays);
        assertEquals(3, frames.size());
        // Reversed, frame 0 should be blue with delay 300 - 100*0 = 300, and frame 2 red with 300
        // - 200 = 100; pixel (8, 4) is the centre.
        int[] expected = {Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], frames.get(i).getPixel(8, 4));
            assertEquals(300 - 100 * i, delays[i]);
        }
    }

    @Test
    public void aGifThatCannotBeReadFailsWithTheMessageAndBackAsksFirst() throws Exception {
        Uri broken = Host.importMedia("broken.gif", "not a gif".getBytes());
        // Same action code that the reverse picker sends.
        Activity job = Host.start(EzProcessingActivity.class,
                new Intent().putExtra("action", 43).putExtra("uri", broken));
        assertEquals("Task failed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A failed job leaves the screen open.
        assertFalse(job.isFinishing());

        // Back does not finish at once; it opens a dialog, and only its positive button leads to
        // finishing.
        job.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(job.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work run before finishing is checked.
        Host.idle();
        assertTrue(job.isFinishing());
    }
}
