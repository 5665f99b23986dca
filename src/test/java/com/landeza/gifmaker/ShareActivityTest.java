/*
 * Checks the share screen and the preview's delete. Each screen is started directly through Host
 * with an intent carrying only a "uri" extra. The tests check the saved-path text, the list of
 * share targets, and the intent sent when a target is tapped. They also check the dialog for a
 * type the screen does not support, that a missing uri closes the screen, and that delete removes
 * both the MediaStore row and the file behind it.
 */
package com.landeza.gifmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.media.MediaInfoReader;

import host.Host;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void setUp() {
        Host.install();
    }

    private static Intent with(Uri uri) {
        return new Intent().putExtra("uri", uri);
    }

    @Test
    public void showsTheSavedPathAndSendsTheGifToTheTappedApp() throws Exception {
        Uri gif = Host.importMedia("clip.gif", Host.gif(20, 20, new int[]{100, 100}, Color.RED, Color.BLUE));
        ShareActivity share = Host.start(ShareActivity.class, with(gif));

        // The expected path comes from MediaInfoReader on the same uri.
        String path = MediaInfoReader.read(share, gif).getPath();
        assertEquals("Saved: " + path, ((TextView) share.findViewById(R.id.save_path)).getText().toString());
        RecyclerView targets = share.findViewById(R.id.recyclerView);
        assertEquals(8, targets.getAdapter().getItemCount());
        targets.getChildAt(2).performClick(); // WhatsApp

        Intent sent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The sent intent names the package of the target that was tapped.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/gif", sent.getType());
        assertEquals(gif, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anUnsupportedTypeShowsTheDialogAndAMissingUriCloses() throws Exception {
        Uri png = Host.importMedia("still.png", Host.png(8, 8, Color.GREEN));
        Host.start(ShareActivity.class, with(png));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message names the rejected MIME type.
        assertEquals("Unsupported formats: image/png",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // With no uri extra, the screen is finishing right after start.
        assertTrue(Host.start(ShareActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void deleteFromThePreviewRemovesTheRowAndTheFile() throws Exception {
        Uri gif = Host.importMedia("old.gif", Host.gif(10, 10, new int[]{100}, Color.RED));
        // The path is taken before the delete, because MediaInfoReader returns null for the uri
        // afterwards.
        File file = new File(MediaInfoReader.read(RuntimeEnvironment.getApplication(), gif).getPath());
        Activity preview = Host.start(MediaPreviewActivity.class, with(gif));

        preview.findViewById(com.landeza.giftools.R.id.delete).performClick();

        assertTrue(preview.isFinishing());
        // The preview reports RESULT_OK to its caller after a delete.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(preview).getResultCode());
        assertFalse(file.exists());
        // The row is gone from the resolver as well as from disk.
        try (Cursor cursor = preview.getContentResolver().query(gif, null, null, null, null)) {
            assertFalse(cursor.moveToFirst());
        }
        assertNull(MediaInfoReader.read(preview, gif));
    }
}
