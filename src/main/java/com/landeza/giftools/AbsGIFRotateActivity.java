/*
 * Shows a GIF from the "input_uri" extra and lets the user pick a rotation, with saving allowed
 * only once the rotation is non-zero. Clicks go to listener objects built with this activity, and
 * those listeners reach its state through the static helpers. doRotate starts a background rotate
 * task that writes to a fresh temp GIF path. onRotated hands the resulting URI to the tools
 * handler to open, and launch builds the intent that this screen reads.
 */
package com.landeza.giftools;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Toast;

import app.editor.ApplyClickListener;
import app.editor.RotateClickListener;
import app.editor.video.GifRotateTask;
import app.tools.editor.util.TempFileUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * @Description: Rotate GIF Activity
 */
public class AbsGIFRotateActivity extends BaseToolsActivity {
  /**
   * Rotation in degrees as stored by setRotation; 0 means unchanged and keeps the save button
   * disabled.
   */
  public int rotation = 0;
  public GifImageView gifImageview;
  public View rotateButton;
  public View saveButton;
  public Uri inputUri;

  // Accessors used by the listener and task classes.
  public static int getRotation(AbsGIFRotateActivity activity) {
    return activity.rotation;
  }

  public static GifImageView getGifImageView(AbsGIFRotateActivity activity) {
    return activity.gifImageview;
  }

  public static void refreshSaveButton(AbsGIFRotateActivity activity) {
    activity.updateSaveButton();
  }

  public static Uri getInputUri(AbsGIFRotateActivity activity) {
    return activity.inputUri;
  }

  /**
   * Returns the value it stores so the caller can assign and use it in one expression; the save
   * button is not refreshed here, so refreshSaveButton must be called to update it.
   */
  public static int setRotation(AbsGIFRotateActivity activity, int rotation) {
    activity.rotation = rotation;
    return rotation;
  }

  public static void doRotate(AbsGIFRotateActivity activity, Uri inputUri, int rotationDegree) {
    activity.startRotateTask(inputUri, rotationDegree);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gif_rotate);
    Intent intent = getIntent();
    // A missing intent or URI extra closes the screen before any view lookup, so the code below
    // can rely on inputUri being non-null.
    if (intent == null) {
      finish();
      return;
    }
    inputUri = intent.getParcelableExtra("input_uri");
    if (inputUri == null) {
      finish();
      return;
    }

    ActionBar actionBar = getSupportActionBar();
    if (null != actionBar) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      setTitle(R.string.gif_rotate);
    }

    gifImageview = (GifImageView) findViewById(R.id.gif_image);
    rotateButton = findViewById(R.id.rotate);
    saveButton = findViewById(R.id.save);

    // The drawable is decoded straight from the content resolver; any failure to open or decode
    // closes the screen with a generic error toast.
    try {
      GifDrawable drawable =
          new GifDrawable(getContentResolver(), inputUri);
      gifImageview.setImageDrawable(drawable);
    } catch (Exception e) {
      e.printStackTrace();
      finish();
      Toast.makeText(this, R.string.error_unknown_error, Toast.LENGTH_SHORT).show();
    }

    rotateButton.setOnClickListener(new RotateClickListener(this));
    saveButton.setOnClickListener(new ApplyClickListener(this));
    updateSaveButton();
  }

  public void onRotated(Uri rotatedUri) {
    getToolsHandler().openGif(this, rotatedUri);
  }

  private void startRotateTask(Uri inputUri, int rotationDegree) {
    // Each rotation gets a new temp path with the "Rotate_" prefix and ".gif" suffix, and the
    // source URI is passed as the task's execute argument.
    String outputPath = TempFileUtil.createPath("Rotate_", ".gif");
    new GifRotateTask(this, rotationDegree, outputPath).execute(inputUri);
  }

  private void updateSaveButton() {
    // Example: a rotation of 90 enables save, while 0 disables it.
    saveButton.setEnabled(rotation != 0);
  }

  public static void launch(Activity context, Uri inputUri) {
    Intent intent = new Intent(context, AbsGIFRotateActivity.class);
    intent.putExtra("input_uri", inputUri);
    context.startActivity(intent);
  }
}
