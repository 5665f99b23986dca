/*
 * Checks the file browser opened from the tools list. Media is placed in two folders: DCIM/Import
 * through Host, and DCIM/Clips through MediaImporter. The tests read each tab fragment's adapter
 * items and folder data straight from its fields. They walk the folder bottom sheet's views to
 * collect its texts and pick a folder row, and they follow a tapped item into the preview and
 * delete it there. State moves between steps through the main looper, so many steps call Host.idle
 * before reading.
 */
package com.landeza.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media.MediaImporter;

import com.common.myfiles.FileLoaderFragment;
import com.github.picker.model.MediaItem;
import com.landeza.gifmaker.main.MainActivity;

import host.Host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My files, opened from the main screen's "My files". */
@RunWith(RobolectricTestRunner.class)
public class MyFilesActivityTest {

    @Before
    public void setUp() {
        Host.install();
    }

    private static MyFilesActivity openFromMain() {
        MainActivity main = Host.startApp();
        ((RecyclerView) main.findViewById(R.id.tool_items)).getChildAt(0).performClick(); // My files
        return (MyFilesActivity) Host.follow();
    }

    private static TabLayout tabs(Activity files) {
        return files.findViewById(R.id.tabLayout);
    }

    /** A file in the folder DCIM/Clips (Host.importMedia uses DCIM/Import). */
    private static Uri inClips(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return MediaImporter.insertFile(RuntimeEnvironment.getApplication().getContentResolver(), file, "DCIM/Clips");
    }

    private static List<Uri> shown(FileLoaderFragment tab) {
        List<Uri> uris = new ArrayList<>();
        // Reads the adapter's items field, so the order is the adapter's own.
        for (MediaItem item : tab.adapter.items) {
            uris.add(item.getUri());
        }
        return uris;
    }

    /** The texts of the rows of the folder list. */
    private static void texts(View view, List<String> out) {
        // Depth first, in child order; views that are neither TextViews nor groups add nothing.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void eachTabListsItsKindAndAFolderPickedFromTheListFiltersIt() throws Exception {
        // Both gifs share the same bytes but sit in different folders.
        byte[] gifBytes = Host.gif(8, 8, new int[]{100}, Color.RED);
        Uri gifA = Host.importMedia("a.gif", gifBytes);
        Uri png = Host.importMedia("p.png", Host.png(8, 8, Color.GREEN));
        Uri gifB = inClips("b.gif", gifBytes);
        Uri video = inClips("v.mp4", new byte[]{0, 0, 0, 24});
        MyFilesActivity files = openFromMain();

        FileLoaderFragment gifs = files.fragments.get(0);
        // Compared as sets, so the order of the gif tab is not checked.
        assertEquals(new HashSet<>(Arrays.asList(gifA, gifB)), new HashSet<>(shown(gifs)));
        assertEquals(Arrays.asList(video), shown(files.fragments.get(1)));
        // The third tab's list is read only after it is selected and the looper has run.
        tabs(files).getTabAt(2).select();
        Host.idle();
        assertEquals(Arrays.asList(png), shown(files.fragments.get(2)));

        tabs(files).getTabAt(0).select();
        Host.idle();
        gifs.folderView.performClick();
        Host.idle();
        Dialog folderList = ShadowDialog.getLatestDialog();
        List<String> rows = new ArrayList<>();
        texts(folderList.findViewById(android.support.design.R.id.design_bottom_sheet), rows);
        // The set hides a repeat: Import and Clips each hold one gif, so "1 items" appears twice,
        // and the list has 6 texts in all.
        assertEquals(new HashSet<>(Arrays.asList("Recently", "2 items", "Import", "1 items", "Clips")), new HashSet<>(rows));
        assertEquals(6, rows.size());

        // The first child of the bottom sheet is taken as the folder RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) folderList.findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
        // Each folder row adds two texts, a name and a count, so text index / 2 is the row's
        // position; for example, Clips at text 4 is row 2.
        list.findViewHolderForAdapterPosition(rows.indexOf("Clips") / 2).itemView.performClick();
        assertFalse(folderList.isShowing());
        assertEquals("Clips", gifs.folderView.getText().toString());
        assertEquals(Arrays.asList(gifB), shown(gifs));
    }

    @Test
    public void anItemDeletedInThePreviewLeavesTheList() throws Exception {
        Uri a = Host.importMedia("a.gif", Host.gif(8, 8, new int[]{100}, Color.RED));
        Uri b = Host.importMedia("b.gif", Host.gif(8, 8, new int[]{100}, Color.BLUE));
        MyFilesActivity files = openFromMain();
        FileLoaderFragment gifs = files.fragments.get(0);

        ((RecyclerView) gifs.getView().findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(shown(gifs).indexOf(a)).itemView.performClick();
        Activity preview = Host.follow();
        assertEquals(MediaPreviewActivity.class, preview.getClass());
        assertEquals(a, preview.getIntent().getParcelableExtra("uri"));

        preview.findViewById(com.landeza.giftools.R.id.delete).performClick();
        // Going back from the preview must refresh both the tab list and the folder's item count.
        Host.back();
        assertEquals(Arrays.asList(b), shown(gifs));
        assertEquals(1, gifs.folders.get(1).items.size()); // the Import folder too
    }
}
