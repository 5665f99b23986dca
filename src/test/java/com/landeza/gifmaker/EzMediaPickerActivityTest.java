/*
 * Drives the picker screens as a user would. Each test imports media through Host, starts the app,
 * taps an entry in one of the main screen's lists and follows the activity that tap starts. Small
 * helpers find the picker's grid, tap a grid cell by adapter position, and pop the next intent
 * recorded by Robolectric's shadow application. The tests check which media kinds each grid lists,
 * and which screen a tap or the done menu item starts, with which extras.
 */
package com.landeza.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.landeza.gifmaker.main.MainActivity;
import com.landeza.gifmaker.trim.VideoTrimActivity;

import host.Host;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GIF or video picker and the multi-image picker, from the main screen's entries. */
@RunWith(RobolectricTestRunner.class)
public class EzMediaPickerActivityTest {

    @Before
    public void setUp() {
        Host.install();
    }

    /** Taps an entry of the main screen's list and follows to the picker it opens. */
    private static Activity openFromMain(int listId, int entry) {
        // getChildAt counts laid-out child views, so entry is the row's place among the views on
        // screen, not an adapter position as such.
        MainActivity main = Host.startApp();
        ((RecyclerView) main.findViewById(listId)).getChildAt(entry).performClick();
        return Host.follow();
    }

    private static RecyclerView grid(Activity picker) {
        return picker.findViewById(R.id.recyclerView);
    }

    private static void tap(Activity picker, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // cells already on screen can be tapped.
        grid(picker).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent nextStarted() {
        // Robolectric removes the intent it returns from its queue, so each call yields the next
        // start, or null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theReversePickerListsOnlyGifsAndReversesTheTappedOne() throws Exception {
        // Two delays make two frames; the png and the four-byte mp4 are there only to be filtered
        // out.
        Uri gif = Host.importMedia("a.gif", Host.gif(8, 8, new int[]{100, 100}, Color.RED, Color.BLUE));
        Host.importMedia("b.png", Host.png(8, 8, Color.GREEN));
        Host.importMedia("c.mp4", new byte[]{0, 0, 0, 24});
        Activity picker = openFromMain(R.id.tool_items, 6); // Reverse GIF

        // Of the three imports, only the gif is listed.
        assertEquals(1, grid(picker).getAdapter().getItemCount());
        tap(picker, 0);
        Activity reverse = Host.follow();
        assertEquals(EzProcessingActivity.class, reverse.getClass());
        // The direct start in EzProcessingActivityTest uses this same action code.
        assertEquals(43, reverse.getIntent().getIntExtra("action", 0));
        assertEquals(gif, reverse.getIntent().getParcelableExtra("uri"));
    }

    @Test
    public void aPickedVideoGoesToTheTrimScreen() throws Exception {
        Host.importMedia("a.gif", Host.gif(8, 8, new int[]{100}, Color.RED));
        Uri video = Host.importMedia("c.mp4", new byte[]{0, 0, 0, 24});
        Activity picker = openFromMain(R.id.main_items, 1); // Video -> GIF

        // The gif is left out here, so the video picker's grid holds only the mp4.
        assertEquals(1, grid(picker).getAdapter().getItemCount());
        tap(picker, 0);
        // The trim screen is checked only through the intent that was recorded, without following
        // it.
        Intent trim = nextStarted();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(video, trim.getParcelableExtra("uri"));
    }

    @Test
    public void imagesReachTheMakerInTheOrderPickedAndOneImageStartsNothing() throws Exception {
        Uri b = Host.importMedia("b.png", Host.png(8, 8, Color.BLUE));
        Uri a = Host.importMedia("a.png", Host.png(8, 8, Color.RED)); // newest, shown first
        Activity picker = openFromMain(R.id.main_items, 0); // Images -> GIF

        // With one image selected, done must start nothing.
        tap(picker, 0);
        shadowOf(picker).clickMenuItem(R.id.done);
        assertNull(nextStarted());

        // Tracing the selection: a was already picked, so tapping b gives [a, b], tapping a drops
        // it to [b], and tapping a again gives [b, a].
        tap(picker, 1); // b
        tap(picker, 0); // a unselected
        tap(picker, 0); // a again, after b
        shadowOf(picker).clickMenuItem(R.id.done);
        Intent maker = nextStarted();
        assertEquals(EzGifMakerActivity.class.getName(), maker.getComponent().getClassName());
        // The list follows the order of the picks, not the grid order, where a comes first.
        assertEquals(Arrays.asList(b, a), maker.getParcelableArrayListExtra("images"));
    }
}
