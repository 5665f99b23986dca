/*
 * Opens the action dialog of the frame extraction screen when the attached view is clicked.
 */
package app.editor;

import android.view.View;

import com.landeza.giftools.AbsGifFrameExtractActivity;

// click listener
public class ExtractClickListener implements View.OnClickListener {

    public final AbsGifFrameExtractActivity activity;

    public ExtractClickListener(AbsGifFrameExtractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity decides what the dialog offers; this listener only forwards the click.
        AbsGifFrameExtractActivity.showActionDialog(this.activity);
    }
}
