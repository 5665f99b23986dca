/*
 * Media picker that turns a picked GIF or video into the next screen. onCreate reads the action
 * code from the launching intent once, and that code decides where a picked GIF goes. Both pick
 * callbacks end in handlePickedUri, which routes by pick type and by that code. The static open
 * helpers set the "type" extra, and openPicker also sets the action code.
 */
package com.landeza.gifmaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.landeza.gifmaker.tools.GifFrameExtractActivity;
import com.landeza.gifmaker.trim.VideoTrimActivity;
import com.landeza.giftools.AbsGIFRotateActivity;
import com.landeza.giftools.AbsGifCropActivity;
import com.landeza.giftools.AbsGifToVideoConvertActivity;
import com.landeza.giftools.GifQuickEditActivity;
import com.github.picker.AbsPickerActivity;
import com.github.picker.model.MediaItem;

public class EzMediaPickerActivity extends AbsPickerActivity {

    public static final String ACTION_TYPE_KEY = "action_type";

    /**
     * Zero when the intent carries no action code, which sends a picked GIF to the GIF maker; the
     * codes 40 to 45 send it to a tool instead.
     */
    public int actionType;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        actionType = intent.getIntExtra(ACTION_TYPE_KEY, 0);
    }

    // Pick type 1 is a GIF, pick type 2 is a video.
    private void handlePickedUri(Uri uri, int type) {
        if (uri == null) {
            return;
        }

        if (type == 1) {
            // For example, openPicker(activity, 43) followed by a GIF pick starts
            // EzProcessingActivity.startReverse, which passes the same 43 on as its own action. A
            // positive code outside 40 to 45 matches no branch and opens nothing.
            if (actionType > 0) {
                if (actionType == 41) {
                    AbsGifToVideoConvertActivity.launch(this, uri);
                } else if (actionType == 44) {
                    AbsGifCropActivity.launch(this, uri);
                } else if (actionType == 43) {
                    EzProcessingActivity.startReverse(this, uri);
                } else if (actionType == 45) {
                    AbsGIFRotateActivity.launch(this, uri);
                } else if (actionType == 42) {
                    GifFrameExtractActivity.launch(this, uri);
                } else if (actionType == 40) {
                    GifQuickEditActivity.launch(this, uri);
                }
            } else {
                EzGifMakerActivity.startWithGif(this, uri);
            }
        } else if (type == 2) {
            // Videos ignore the action code and always go to the trim screen, with the Uri passed
            // under the "uri" extra.
            Intent intent = new Intent(this, VideoTrimActivity.class);
            intent.putExtra("uri", uri);
            startActivity(intent);
        }
    }

    @Override public void onItemPicked(@Nullable MediaItem item, int pickType) {
        // A null item is dropped here; a null Uri from either callback is dropped in
        // handlePickedUri.
        if (item == null) {
            return;
        }
        Uri uri = item.getUri();
        handlePickedUri(uri, pickType);
    }

    @Override public void onUriPicked(@Nullable Uri uri, int pickType) {
        handlePickedUri(uri, pickType);
    }

    public static void openGifPicker(Activity activity) {
        Intent intent = new Intent(activity, EzMediaPickerActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    public static void openVideoPicker(Activity activity) {
        Intent intent = new Intent(activity, EzMediaPickerActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }

    /**
     * This is always a GIF pick; the given code is stored under ACTION_TYPE_KEY so onCreate can
     * read it back.
     */
    public static void openPicker(Activity activity, int actionType) {
        Intent intent = new Intent(activity, EzMediaPickerActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra(ACTION_TYPE_KEY, actionType);
        activity.startActivity(intent);
    }
}
