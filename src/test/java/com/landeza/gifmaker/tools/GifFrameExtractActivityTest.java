/*
 * Checks the frame extract screen, started directly with a GIF uri. On start it writes each frame
 * to a numbered png in its extract directory. The tests select frames through the menu and by
 * tapping grid cells, and the enabled state and text of the next button follow the selection.
 * choose taps next and picks an entry in the dialog: entry 0 saves the picked frames to the
 * gallery, and entry 1 starts the maker with their file uris. Both preserve the order in which the
 * frames were picked.
 */
package com.landeza.gifmaker.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.landeza.gifmaker.EzGifMakerActivity;
import com.landeza.giftools.R;

import host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GifFrameExtractActivityTest {

    /**
     * One colour per frame, in frame order.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void setUp() {
        Host.install();
    }

    private static void choose(GifFrameExtractActivity screen, int item) {
        screen.findViewById(R.id.next).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every call expects exactly two frames selected.
        assertEquals("Selected (2)", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The list item is clicked with a null view.
        dialog.getListView().performItemClick(null, item, item);
        Host.idle();
    }

    @Test
    public void chosenFramesGoToTheGalleryOrTheMakerInTheOrderPicked() throws Exception {
        Uri gif = Host.importMedia("clip.gif", Host.gif(24, 24, new int[]{100, 100, 100}, COLOURS));
        GifFrameExtractActivity screen = Host.start(GifFrameExtractActivity.class, new Intent().putExtra("input_uri", gif));

        File dir = screen.getExtractDir();
        for (int i = 0; i < 3; i++) {
            // The file for frame i is clip_0(i+1).png, so frames 0 to 2 give clip_01 to clip_03.
            File frame = new File(dir, "clip_0" + (i + 1) + ".png");
            assertEquals(COLOURS[i], BitmapFactory.decodeFile(frame.getPath()).getPixel(12, 12));
        }
        Button next = screen.findViewById(R.id.next);
        // Nothing is selected at first, so next is disabled.
        assertFalse(next.isEnabled());

        shadowOf(screen).clickMenuItem(R.id.select_all);
        assertEquals("Selected (3)", next.getText().toString());
        shadowOf(screen).clickMenuItem(R.id.clear);
        assertFalse(next.isEnabled());
        // Let the cleared selection settle before tapping cells.
        Host.idle();

        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Frame 2 is picked before frame 0.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(next.isEnabled());

        choose(screen, 0);
        List<String> names = new ArrayList<>();
        try (Cursor rows = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.MIME_TYPE + " = ?", new String[]{"image/png"}, "_id")) {
            while (rows.moveToNext()) {
                names.add(rows.getString(rows.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            }
        }
        // The gallery saves follow the pick order, clip_03 then clip_01.
        assertEquals(Arrays.asList("clip_03.png", "clip_01.png"), names);

        choose(screen, 1);
        Intent maker = shadowOf(screen).getNextStartedActivity();
        assertEquals(EzGifMakerActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals(Arrays.asList(Uri.fromFile(new File(dir, "clip_03.png")), Uri.fromFile(new File(dir, "clip_01.png"))),
                maker.getExtras().get("images"));
        assertTrue(screen.isFinishing());
        // Destroying the extract screen leaves its files in place, and the maker still holds their
        // file uris.
        Host.screens.removeLast().pause().stop().destroy();
        assertTrue(new File(dir, "clip_03.png").exists());
    }
}
