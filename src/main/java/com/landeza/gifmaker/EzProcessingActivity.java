/*
 * Runs one GIF processing job, chosen by an integer action code carried in the launching intent.
 * Each static start helper writes that code along with its own extras. checkParams reads the code
 * into the action field, getToolbarTitle picks a title string for it, and setupViews reads the
 * matching extras and calls the base class's worker for that job. A single result Uri goes to the
 * share screen, and this screen then closes.
 */
package com.landeza.gifmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.Toast;

import com.landeza.giftools.AbsProcessingActivity;
import com.landeza.giftools.model.ParamsGifToVideo;

import java.util.ArrayList;

public class EzProcessingActivity extends AbsProcessingActivity {

    /**
     * Holds the intent's action code and stays 0 until checkParams runs. Before that,
     * getToolbarTitle returns an empty title and setupViews starts nothing.
     */
    public int action;

    public static void startGifToVideo(Activity activity, ParamsGifToVideo paramsGifToVideo) {
        Intent intent = new Intent(activity, EzProcessingActivity.class);
        intent.putExtra("params", paramsGifToVideo);
        intent.putExtra("action", 41);
        activity.startActivity(intent);
    }

    /**
     * The crop rectangle travels under the same "params" key that the GIF-to-video path uses for
     * its parameter object; the action code tells setupViews which type to read back.
     */
    public static void startCrop(Activity activity, Uri uri, RectF transformInfo) {
        Intent intent = new Intent(activity, EzProcessingActivity.class);
        intent.putExtra("params", transformInfo);
        intent.putExtra("uri", uri);
        intent.putExtra("action", 44);
        activity.startActivity(intent);
    }

    public static void startReverse(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, EzProcessingActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("action", 43);
        activity.startActivity(intent);
    }

    /**
     * Every setting goes into its own extra. For code 40, setupViews passes the whole intent to
     * startProcessing instead of unpacking the extras here.
     */
    public static void startQuickEdit(Activity activity,
                                       Uri uri,
                                       float speed,
                                       float scale,
                                       int rotate,
                                       int startTime,
                                       int endTime,
                                       RectF bounding,
                                       String fileTitle) {
        Intent intent = new Intent(activity, EzProcessingActivity.class);
        intent.putExtra("action", 40);
        intent.putExtra("uri", uri);
        intent.putExtra("speed", speed);
        intent.putExtra("scale", scale);
        intent.putExtra("rotate", rotate);
        intent.putExtra("start", startTime);
        intent.putExtra("end", endTime);
        intent.putExtra("crop", bounding);
        intent.putExtra("filename", fileTitle);
        activity.startActivity(intent);
    }

    @Override public boolean checkParams() {
        Intent intent = getIntent();
        action = intent.getIntExtra("action", 0);
        // Never rejects: a missing code is read as 0, which later yields an empty title and no
        // started job.
        return true;
    }

    @Override public String getToolbarTitle() {
        String title = "";
        // Codes 42 and 45 get titles here but have no branch in setupViews; any code not listed
        // keeps the empty title.
        switch (action) {
            case 41:
                title = getString(R.string.gif_to_video);
                break;
            case 44:
                title = getString(R.string.crop_gif);
                break;
            case 43:
                title = getString(R.string.reverse_gif);
                break;
            case 42:
                title = getString(R.string.gif_to_images);
                break;
            case 45:
                title = getString(R.string.rotate_gif);
                break;
            case 40:
                title = getString(R.string.quick_edit_gif);
                break;
        }
        return title;
    }

    @Override public void setupViews() {
        Intent intent = getIntent();
        if (action == 41) {
            ParamsGifToVideo p = intent.getParcelableExtra("params");
            startGifToVideo(p);
        } else if (action == 44) {
            RectF p = intent.getParcelableExtra("params");
            Uri uri = intent.getParcelableExtra("uri");
            cropGif(uri, p);
        } else if (action == 43) {
            Uri uri = intent.getParcelableExtra("uri");
            decodeGif(uri);
        } else if (action == 40) {
            startProcessing(intent);
        }
    }

    @Override public void dispose() {

    }

    @Override public void onResult(Uri uri) {
        if (isFinishing()) {
            return;
        }
        // A null Uri counts as failure: a toast is shown and the screen stays open, whereas
        // success starts the share screen and then finishes.
        if (uri == null) {
            Toast.makeText(this, "Task failed.", Toast.LENGTH_SHORT).show();
            return;
        }

        ShareActivity.startShare(this, uri);
        finish();
    }

    @Override public void onResults(ArrayList<Uri> uris) {
    }
}
