/*
 * Click handler that opens the settings screen from the main activity, whichever view was clicked.
 */
package app.main;

import android.view.View;

import com.landeza.gifmaker.main.MainActivity;

public class MainButtonListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.launchSettings(activity);
    }
}
