/*
 * Menu-item click handler that stores the clicked item's mode on the main activity, then asks the
 * activity for storage permission. The mode is stored first, so it is already set when the
 * permission request runs.
 */
package app.main;

import app.adapter.ItemAdapter;
import app.core.action.model.MenuItem2;

import com.landeza.gifmaker.main.MainActivity;

public class MainToolListener implements ItemAdapter.OnColorClickListener {

    public final MainActivity activity;

    public MainToolListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorClick(MenuItem2 item) {
        MainActivity.setMode(activity, item.getMode());
        activity.requestStoragePermissionAndDo();
    }
}
