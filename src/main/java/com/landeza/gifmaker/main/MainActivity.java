/*
 * Main screen that builds two 2-column grids, main items and tools, from the presenter and gives
 * both the same tool listener. A tapped entry stores its mode; requestStoragePermissionAndDo then
 * checks every storage permission, asks for the whole set if any is missing, and calls doByMode
 * either at once or from the permission result. doByMode maps the mode to a presenter call, the
 * files screen or the GIF picker. Activity results go to the presenter first. The protocol check
 * runs once per onCreate, after the lists are built.
 */
package com.landeza.gifmaker.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import app.adapter.ItemAdapter;
import app.display.DisplayUtils;
import app.main.ColumnSpacingDecoration;
import app.main.MainButtonListener;
import app.main.MainScreenPresenter;
import app.main.MainToolListener;
import app.main.StoragePermissions;

import com.landeza.gifmaker.EzMediaPickerActivity;
import com.landeza.gifmaker.MyFilesActivity;
import com.landeza.gifmaker.R;
import com.landeza.gifmaker.core.BaseActivity;
import com.norlanex.adsdk.config.PolicyManager;

/**
 * Main screen: the four ways to make a GIF and the GIF tools, each opened once storage access is
 * granted; a settings control in the top bar. On first run the user must agree to the protocol.
 */
public class MainActivity extends BaseActivity {

    /**
     * Identifies this screen's permission request in onRequestPermissionsResult; other request
     * codes are ignored there.
     */
    private static final int REQUEST_STORAGE = 100;
    private static final int COLUMNS = 2;

    private MainScreenPresenter presenter;
    /**
     * The entry tapped last: 0-3 make a GIF, 21 my files, 40-45 a GIF tool.
     */
    private int mode;

    public static void launchSettings(MainActivity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    /**
     * The mode must be set before requestStoragePermissionAndDo, because doByMode reads it,
     * possibly only after the permission dialog returns.
     */
    public static void setMode(MainActivity activity, int mode) {
        activity.mode = mode;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        presenter = new MainScreenPresenter(this);
        findViewById(R.id.settings).setOnClickListener(new MainButtonListener(this));
        MainToolListener listener = new MainToolListener(this);
        // Both lists share a single listener instance.
        showItems((RecyclerView) findViewById(R.id.main_items),
                new ItemAdapter(presenter.getMainItems(), R.layout.item_main_menu, listener));
        showItems((RecyclerView) findViewById(R.id.tool_items),
                new ItemAdapter(presenter.getToolItems(), R.layout.item_main_menu, listener));

        // init comes before the agreement check, and the dialog shows only while the protocol is
        // not yet agreed.
        PolicyManager.init(this);
        if (!PolicyManager.userHasAgreeProtocol()) {
            PolicyManager.showDialog();
        }
    }

    private void showItems(RecyclerView recyclerView, ItemAdapter adapter) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        recyclerView.addItemDecoration(new ColumnSpacingDecoration(COLUMNS, DisplayUtils.dp2px(this, 8)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Acts on the mode at once when storage access is granted, else asks for it first.
     */
    public void requestStoragePermissionAndDo() {
        // The first permission that is not granted triggers a request for the whole set; doByMode
        // then runs only from onRequestPermissionsResult.
        for (String permission : StoragePermissions.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, StoragePermissions.PERMISSIONS, REQUEST_STORAGE);
                return;
            }
        }
        doByMode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty result (the request was interrupted) counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Every entry must be granted; for example, [granted, denied] leaves granted false and
            // shows the toast.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            doByMode();
        } else {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    private void doByMode() {
        // Modes other than 0–3 and 21 fall through to default and open the picker with the mode as
        // given.
        switch (mode) {
            case 0:
                presenter.openMultiImagePicker();
                break;
            case 1:
                presenter.openVideoPicker();
                break;
            case 2:
                presenter.openMediaPicker();
                break;
            case 3:
                presenter.openVideoCapture();
                break;
            case 21:
                startActivity(new Intent(this, MyFilesActivity.class));
                break;
            default:
                // 40-45: the picker hands the picked GIF to the tool of this action.
                EzMediaPickerActivity.openPicker(this, mode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The presenter handles its own request codes and returns true for them; any other result
        // goes to super.
        if (!presenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
