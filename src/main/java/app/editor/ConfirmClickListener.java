/*
 * When the dialog is confirmed, turns the seek bar position into a scale and passes it, along with
 * the activity's current edit settings, to the shared task.
 */
package app.editor;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.landeza.giftools.GifQuickEditActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final GifQuickEditActivity activity;
    public final SeekBar seekBar;

    public ConfirmClickListener(GifQuickEditActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int progress = this.seekBar.getProgress();
        // Maps progress 0..9 to scale 0.1..1.0 in steps of 0.1; progress 4 gives (4 + 1) / 10 =
        // 0.5.
        float scale = (progress + 1) / 10.0f;
        // TaskHolder.setTask must have been called first, because getTask returns whatever was
        // last stored and is null before that.
        GifOperations task = TaskHolder.getTask();
        task.applyCrop(this.activity, GifQuickEditActivity.getInputUri(this.activity), GifQuickEditActivity.getSpeed(this.activity), scale, GifQuickEditActivity.getRotation(this.activity), GifQuickEditActivity.getTrimStart(this.activity), GifQuickEditActivity.getTrimEnd(this.activity), GifQuickEditActivity.getNormalizedCrop(this.activity), "");
    }
}
