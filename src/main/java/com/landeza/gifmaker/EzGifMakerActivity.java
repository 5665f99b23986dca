/*
 * Opens the GIF maker screen from images, an existing GIF or a video, and handles the two
 * callbacks of the export flow. Each start helper packs its source into differently named extras
 * on an intent for this activity. When the export settings are ready, a fresh session and a
 * GifMakerTask built from them run. The saved result comes back through onSaveResult, which hands
 * its Uri to the share screen.
 */
package com.landeza.gifmaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.Toast;

import app.maker.GifMakerTask;
import app.core.main.maker.export.ExportConfig;
import app.core.main.maker.export.SaveResult;
import app.gif.DefaultGifSession;
import app.media.Logger;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.model.VideoExtra;

import java.util.ArrayList;

public class EzGifMakerActivity extends MakeGifActivity {

    public static void startWithImages(Activity activity, ArrayList<Uri> images) {
        Intent intent = new Intent(activity, EzGifMakerActivity.class);
        intent.putParcelableArrayListExtra("images", images);
        activity.startActivity(intent);
    }

    public static void startWithGif(Activity activity, Uri gif) {
        Intent intent = new Intent(activity, EzGifMakerActivity.class);
        intent.putExtra("gif", gif);
        activity.startActivity(intent);
    }

    public static void startWithVideo(Activity activity, Uri videoUri, VideoExtra videoExtra) {
        Intent intent = new Intent(activity, EzGifMakerActivity.class);
        intent.putExtra("video", videoUri);
        intent.putExtra("video_extra", videoExtra);
        activity.startActivity(intent);
    }

    @Override
    public void onExportConfigured(ExportConfig config) {
        // A new session is created for every export, so repeated exports never share session
        // state.
        DefaultGifSession session = new DefaultGifSession();
        new GifMakerTask(this, session, config).execute();
    }

    @Override
    public void onSaveResult(@Nullable SaveResult saveResult) {
        // The result can arrive after the screen has started closing; in that case no toast is
        // shown and no other screen is started.
        if (isFinishing()) {
            Logger.error("handleMakeGifResult but activity had finished");
            return;
        }

        // A null result stands for a failed save: the user gets a generic error toast and nothing
        // is shared.
        if (saveResult == null) {
            Toast.makeText(this, R.string.exception_unknown_error, Toast.LENGTH_SHORT).show();
            Logger.error("handleMakeGifResult failed.");
            return;
        }

        Logger.info("handleMakeGifResult: " + saveResult.toString());
        Uri shareUri = saveResult.getUri();
        ShareActivity.startShare(this, shareUri);
    }

}
