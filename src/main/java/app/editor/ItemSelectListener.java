/*
 * Applies a newly chosen fps entry on the conversion screen and refreshes the repeat text.
 */
package app.editor;

import android.view.View;
import android.widget.AdapterView;

import com.landeza.giftools.AbsGifToVideoConvertActivity;

public class ItemSelectListener implements AdapterView.OnItemSelectedListener {

    public final AbsGifToVideoConvertActivity activity;

    public ItemSelectListener(AbsGifToVideoConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored first so the refresh below sees the new selection; the seek bar did
        // not move, so its current progress is reused.
        AbsGifToVideoConvertActivity.setFpsIndex(this.activity, position);
        AbsGifToVideoConvertActivity.updateRepeatText(this.activity, AbsGifToVideoConvertActivity.getSeekBar(this.activity).getProgress());
    }

    /**
     * Nothing is changed when the selection clears, so the last index stays in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
