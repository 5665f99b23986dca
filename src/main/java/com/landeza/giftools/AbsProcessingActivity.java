/*
 * Common screen for long-running GIF jobs, showing progress and asking for confirmation before
 * leaving. Subclasses validate the launch parameters in checkParams, supply a title and build
 * their views, then start one of the background tasks. Each task receives this activity, which
 * implements TaskCallback, so the tasks report back through onProgress. Progress updates may
 * arrive on any thread and are moved to the UI thread before touching views.
 */
package com.landeza.giftools;

import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.route.Disposable;
import app.gif.task.GifToVideoTask;
import app.gif.task.TaskCallback;
import app.gif.task.ScaledCropTask;
import app.gif.task.GifConvertTask;
import app.gif.task.CropTask;
import app.editor.BackClickListener;
import app.editor.FinishClickListener;
import app.editor.ProgressUpdater;

import com.landeza.giftools.model.ParamsGifToVideo;

public abstract class AbsProcessingActivity extends BaseToolsActivity implements Disposable, TaskCallback {
    public static final String TAG = "ProcessingActivity";

    public FrameLayout container;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * The negative button has no listener, so it only dismisses the dialog.
     */
    private void showExitConfirm() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit_before_saving)
                .setPositiveButton(R.string.exit, new FinishClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }


    public abstract boolean checkParams();
    public abstract void setupViews();


    private boolean isOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public void startGifToVideo(ParamsGifToVideo params) {
        new GifToVideoTask(this).execute(params);
    }

    @Override
    public void onProgress(int progress) {
        // Progress that arrives after the screen starts closing is dropped.
        if (isFinishing()) {
            return;
        }
        updateProgress(progress);
    }

    public void startProcessing(Intent intent) {
        Uri mediaUri = intent.getParcelableExtra("uri");
        // Missing extras fall back to neutral values: scale and speed default to 1, rotation and
        // the start and end frames to 0. The crop rectangle is null when absent.
        float scale = intent.getFloatExtra("scale", 1);
        float videoSpeedFactor = intent.getFloatExtra("speed", 1);
        int rotate = intent.getIntExtra("rotate", 0);
        int startFrame = intent.getIntExtra("start", 0);
        int endFrame = intent.getIntExtra("end", 0);
        String newName = intent.getStringExtra("filename");
        RectF cropRect = intent.getParcelableExtra("crop");
        new ScaledCropTask(this, videoSpeedFactor, scale, rotate, startFrame, endFrame, cropRect, newName)
        .execute(mediaUri);
    }

    public abstract String getToolbarTitle();


    /**
     * Updates the progress views, posting to the main thread when called from another thread.
     */
    public void updateProgress(int progress) {
        // Views may only be changed on the main thread, so calls from worker threads are posted
        // there through ProgressUpdater.
        if (isOnMainThread()) {
            progressText.setText(progress + " ");
            progressBar.setProgress(progress);
        } else {
            runOnUiThread(new ProgressUpdater(this, progress));
        }
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_processing);

        // Parameters are checked before the toolbar and progress views are set up, so a failed
        // check closes the screen with no further setup.
        if (!checkParams()) {
            finish();
            return;
        }
        String title = getToolbarTitle();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.setTitle(title);

        // The progress views are looked up before setupViews, so subclasses can rely on them from
        // that point on.
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progressBar);
        setupViews();
        onViewsReady();
    }

    public void cropGif(Uri gifUri, RectF cropRect) {
        new CropTask(this, cropRect).execute(gifUri);
    }

    public void decodeGif(Uri gifUri) {
        new GifConvertTask(this).execute(gifUri);
    }

}
