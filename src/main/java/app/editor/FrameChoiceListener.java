/*
 * Acts on the option picked in the frame action dialog, using the frames it was given.
 */
package app.editor;

import android.content.DialogInterface;

import com.landeza.giftools.AbsGifFrameExtractActivity;

import java.util.ArrayList;

// dialog listener
public class FrameChoiceListener implements DialogInterface.OnClickListener {

    public final AbsGifFrameExtractActivity activity;
    public final ArrayList items;

    public FrameChoiceListener(AbsGifFrameExtractActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        // Index 0 saves the frames, and index 1 passes the same list to onSaveComplete without
        // saving here; any other index does nothing.
        if (choice == 0) {
            this.activity.saveFrames(this.items);
        } else if (choice == 1) {
            this.activity.onSaveComplete(this.items);
        }
    }
}
