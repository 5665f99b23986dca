/*
 * Operations for the main screen: item lists for the main and tool grids, launchers for the
 * pickers and video capture, and handling of activity results.
 */
package app.main;

import android.support.annotation.Nullable;

import android.content.Intent;

import app.core.action.model.MenuItem2;

import java.util.List;

public interface MainContract {

    void openMultiImagePicker();

    List<MenuItem2> getToolItems();

    void openMediaPicker();

    void openVideoCapture();

    List<MenuItem2> getMainItems();

    void openVideoPicker();

    boolean handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

}
