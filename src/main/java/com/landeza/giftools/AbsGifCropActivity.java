/*
 * Hosts a GIF crop editor for the URI in the "input_uri" extra and delegates the frame view,
 * timeline list and crop rectangle to a CropDelegate. The activity gives the delegate its views,
 * image and callback listener, then calls setup. Crop and save events go to listener objects,
 * which reach the info and crop labels and applyCrop through the static helpers. Playback follows
 * the activity lifecycle, and applying a crop passes the image URI and the current rectangle to
 * the tools handler for preview.
 */
package com.landeza.giftools;

import android.support.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.CropCallbackListener;
import app.editor.CropClickListener;
import app.crop.CropDelegate;

import java.util.Locale;

/**
 * @Description: GIF crop Activity
 */
public class AbsGifCropActivity extends BaseToolsActivity {

  public static final String TAG = "GifCropActivity";

  public CropDelegate cropController;
  public TextView infoText;
  public TextView cropText;
  public Button saveButton;

  // Accessors used by the listener classes.
  public static TextView getInfoText(AbsGifCropActivity activity) {
    return activity.infoText;
  }

  public static TextView getCropText(AbsGifCropActivity activity) {
    return activity.cropText;
  }

  public static void refreshCrop(AbsGifCropActivity activity) {
    activity.applyCrop();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The URI is checked before the layout is inflated, so a bad launch shows an invalid-path
    // toast and closes without building any views.
    Uri inputUri = null;
    if (getIntent() != null) {
      inputUri = getIntent().getParcelableExtra("input_uri");
    }
    if (inputUri == null) {
      Toast.makeText(this, R.string.exception_invalid_media_path, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    setContentView(R.layout.activity_gif_crop);
    ActionBar actionBar = getSupportActionBar();
    if (null != actionBar) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    setTitle(R.string.gif_crop);

    FrameLayout container = (FrameLayout) findViewById(R.id.container);
    RecyclerView timelineView = (RecyclerView) findViewById(R.id.recyclerView);
    infoText = (TextView) findViewById(R.id.tv_info);
    cropText = (TextView) findViewById(R.id.tv_crop);

    // The views, image URI and listener are all handed to the delegate before setup is called.
    cropController = new CropDelegate(this);
    cropController.setViews(container, timelineView);
    cropController.setImageUri(inputUri);
    cropController.setCropListener(new CropCallbackListener(this));
    cropController.setup();

    saveButton = (Button) findViewById(R.id.save);
    saveButton.setOnClickListener(new CropClickListener(this));
  }

  /**
   * Delegate playback is paused when the screen leaves the foreground and resumed in onResume when
   * it returns.
   */
  @Override public void onPause() {
    super.onPause();
    cropController.pausePlayback();
  }

  @Override public void onResume() {
    super.onResume();
    cropController.resumePlayback();
  }

  public void showSize(TextView textView, String name, int targetWidth, int targetHeight) {
    // Example: the name "Crop" with 320 and 240 gives "Crop: 320x240 px", with digits formatted
    // for the default locale.
    textView.setText(
        String.format(Locale.getDefault(), "%s: %dx%d px", name, targetWidth, targetHeight));
  }

  private void applyCrop() {
    // Reads the rectangle at the moment of the call, so the preview reflects the crop currently
    // shown in the editor.
    RectF cropRect = cropController.getCropRectF();
    getToolsHandler().previewCrop(this, cropController.getImageUri(), cropRect);
  }

  public static void launch(Activity context, Uri inputUri) {
    Intent intent = new Intent(context, AbsGifCropActivity.class);
    intent.putExtra("input_uri", inputUri);
    context.startActivity(intent);
  }
}
