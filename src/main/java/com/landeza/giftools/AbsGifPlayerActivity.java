/*
 * Plays a GIF from the "input_uri" extra, with controls for play and pause, frame stepping, speed,
 * orientation, saving the current frame and file info. onCreate checks the URI, reads the media
 * info and accepts only the "image/gif" MIME type; it then gives the URI to the player view and
 * applies the default speed. Any failure shows a toast and closes the screen. Most taps land in
 * onClick, while the speed bar and the saved-frame dialog use listener objects that reach the
 * activity through the static helpers. Playback pauses in onPause, a runnable is posted in
 * onResume, and the player is released in onDestroy.
 */
package com.landeza.giftools;

import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.media.MediaInfoReader;
import app.display.DisplayUtils;
import app.editor.PlaybackRunnable;
import app.editor.PlayerSeekListener;
import app.editor.SaveFrameClickListener;

import com.androidx.media.MediaUriInfo;
import com.landeza.giftools.player.AbsGifPlayView;
import com.landeza.giftools.player.GIFPlayerViewPl;

import java.util.Locale;

/**
 * GIF播放器基类CLass，目前的播放器大部分操作都由该Activity进行监听
 */
public class AbsGifPlayerActivity extends BaseToolsActivity implements View.OnClickListener {
  public static final String TAG = "AbsGifPlayerActivity";
  /**
   * Seek bar position for normal speed: setSpeed maps 19 to (1 + 19) * 0.05 = 1.00x.
   */
  public static final int DEFAULT_SPEED_INDEX = 19;
  public GIFPlayerViewPl gifPlayer;

  public ImageView playButton;
  public ImageView previousButton;
  public ImageView nextButton;
  public ImageView orientationButton;
  public ImageView saveButton;
  public ImageView infoButton;
  public ImageView closeButton;
  public SeekBar speedSeekBar;
  public TextView speedText;
  public TextView titleText;

  public MediaUriInfo mediaInfo;
  public Uri inputUri;

  public View touchView;
  public View titleLayout;
  public View controlLayout;

  // Accessors used by the listener classes.
  public static void applySpeed(AbsGifPlayerActivity activity, int progress) {
    activity.setSpeed(progress);
  }

  public static GIFPlayerViewPl getGifPlayer(AbsGifPlayerActivity activity) {
    return activity.gifPlayer;
  }

  public static void setPauseIcon(AbsGifPlayerActivity activity) {
    activity.showPauseIcon();
  }

  public static MediaUriInfo getMediaInfo(AbsGifPlayerActivity activity) {
    return activity.mediaInfo;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gif_player);

    inputUri = getIntent().getParcelableExtra("input_uri");
    if (inputUri == null) {
      Toast.makeText(this, R.string.error_unknown_error, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    // Views are looked up after the URI check but before the media checks, so a screen closed for
    // bad media still has gifPlayer set when onPause and onDestroy run.
    initViews();
    mediaInfo = MediaInfoReader.read(getContentResolver(), inputUri);
    if (mediaInfo == null) {
      Toast.makeText(this, "Get file info failed", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    Log.d(TAG, mediaInfo.toString());
    // The comparison ignores case, so "IMAGE/GIF" also passes; any other type, including null,
    // closes the screen and names the type in the toast.
    if (!"image/gif".equalsIgnoreCase(mediaInfo.getMimeType())) {
      Toast.makeText(this, "Not support format: " + mediaInfo.getMimeType(), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    try {
      gifPlayer.setData(inputUri);
      setSpeed(DEFAULT_SPEED_INDEX);
      titleText.setText(mediaInfo.getDisplayName());
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, R.string.error_unknown_error, Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  private void setSpeed(int progress) {
    // Progress maps linearly in 0.05x steps: 0 gives 0.05x, 19 gives 1.00x and 39 gives 2.00x; the
    // label shows two decimals in the default locale.
    float value = (1 + progress) * .05f;
    gifPlayer.setSpeed(value);
    speedText.setText(String.format(Locale.getDefault(), "%.2f", value) + " x");
  }

  private void initViews() {
    gifPlayer = (GIFPlayerViewPl) findViewById(R.id.playView);
    playButton = (ImageView) findViewById(R.id.iv_play);
    previousButton = (ImageView) findViewById(R.id.iv_pre);
    nextButton = (ImageView) findViewById(R.id.iv_next);
    orientationButton = (ImageView) findViewById(R.id.iv_orientation);
    saveButton = (ImageView) findViewById(R.id.iv_save);
    infoButton = (ImageView) findViewById(R.id.iv_info);
    closeButton = (ImageView) findViewById(R.id.iv_close);
    speedSeekBar = (SeekBar) findViewById(R.id.sb_speed);
    speedText = (TextView) findViewById(R.id.tv_speed);
    touchView = findViewById(R.id.touch);
    titleText = (TextView) findViewById(R.id.tv_title);

    titleLayout = findViewById(R.id.title_layout);
    controlLayout = findViewById(R.id.gif_control);

    // This activity is the single listener for every button, the player view and the touch
    // overlay; onClick tells them apart by reference.
    gifPlayer.setOnClickListener(this);
    playButton.setOnClickListener(this);
    previousButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    orientationButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    infoButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    touchView.setOnClickListener(this);
    RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_layout);
    // Top padding equal to the status bar height keeps the title content below the status bar.
    topLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
    speedSeekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
  }

  @Override public void onResume() {
    super.onResume();
    // Posting to the player view runs the runnable on the UI thread after work already queued for
    // that view, not inside onResume itself.
    gifPlayer.post(new PlaybackRunnable(this));
  }

  private void showFileInfo() {
    String size = Formatter.formatFileSize(this, mediaInfo.getSize());
    int frameCount = gifPlayer.getFrameCount();
    // Integer division gives the average delay per frame, for example 2000 ms over 20 frames is
    // 100 ms; any remainder is dropped.
    int frameDelay = gifPlayer.getDuration() / frameCount;

    int width = gifPlayer.getFrameWidth();
    int height = gifPlayer.getFrameHeight();

    LinearLayout layout = new LinearLayout(this);
    int paddingHorizontal = DisplayUtils.dp2px(this, 24f);
    int paddingVertical = DisplayUtils.dp2px(this, 16f);
    layout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    layout.setOrientation(LinearLayout.VERTICAL);
    // Rows go in the order path, size, frame count, frame delay and dimension, and the dialog is
    // titled with the display name.
    layout.addView(createInfoRow(getString(R.string.path) + ": ", mediaInfo.getPath()));
    layout.addView(createInfoRow(getString(R.string.size) + ": ", size));
    layout.addView(createInfoRow(getString(R.string.frame_count) + ": ", String.valueOf(frameCount)));
    layout.addView(createInfoRow(getString(R.string.frame_delay) + ": ", frameDelay + "ms"));
    layout.addView(createInfoRow(getString(R.string.dimension) + ": ", width + "x" + height + "px"));
    new AlertDialog.Builder(this).setTitle(mediaInfo.getDisplayName()).setView(layout).setPositiveButton(getString(android.R.string.ok), null).show();
  }

  public void stopPlayback() {
    AbsGifPlayView player = gifPlayer;
    if (player != null) {
      player.pause();
    }
  }

  private void showPauseIcon() {
    playButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.v_pause));
  }

  private void showPlayIcon() {
    playButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_play));
  }

  private void saveCurrentFrame() {
    if (gifPlayer == null) {
      return;
    }
    Bitmap currentFrame = gifPlayer.getCurrentFrame();
    int index = gifPlayer.getCurrentIndex();
    // A null bitmap or a negative index means there is no frame to capture, so a toast is shown
    // instead of the dialog.
    if (currentFrame == null || index < 0) {
      Toast.makeText(this, "Not frame to show", Toast.LENGTH_SHORT).show();
      return;
    }

    View dialogView = LayoutInflater.from(this).inflate(R.layout.tool_dialog_save_frame, null);
    ImageView imageView = (ImageView) dialogView.findViewById(R.id.image);

    // The title appends the frame index, so index 12 gives the capture string followed by " (12)".
    String title = String.format(Locale.getDefault(), "%s (%d)", getString(R.string.capture_current_frame), index);
    imageView.setImageBitmap(currentFrame);
    // The save listener receives the index and the bitmap that were read when this dialog was
    // built.
    new AlertDialog.Builder(this)
        .setTitle(title)
        .setView(dialogView)
        .setPositiveButton(R.string.save, new SaveFrameClickListener(this, index, currentFrame))
        .setNegativeButton(R.string.cancel, null)
        .show();
  }

  private void toggleOrientation() {
    gifPlayer.toggleOrientation();
    // The icon points right while the player is in its default orientation and left otherwise.
    if (gifPlayer.getCurrentOrientation() == AbsGifPlayView.DEFAULT_ORIENTATION) {
      orientationButton.setImageResource(R.drawable.ic_arrow_right);
    } else {
      orientationButton.setImageResource(R.drawable.ic_arrow_left);
    }
  }

  private void toggleControls() {
    // If either bar is visible, both are hidden; they are shown again only when both are hidden,
    // so a mixed state resolves to hidden.
    if (titleLayout.getVisibility() == View.VISIBLE || controlLayout.getVisibility() == View.VISIBLE) {
      titleLayout.setVisibility(View.INVISIBLE);
      controlLayout.setVisibility(View.INVISIBLE);
    } else {
      titleLayout.setVisibility(View.VISIBLE);
      controlLayout.setVisibility(View.VISIBLE);
    }

    View decorView = getWindow().getDecorView();
    int visibility = decorView.getSystemUiVisibility();

    // Immersive sticky flag set means immersive mode is currently on.
    if ((visibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == visibility) {
      Log.i(TAG, "Turning immersive mode mode off. ");
    } else {
      Log.i(TAG, "Turning immersive mode mode on.");
    }

    // Flip the navigation, fullscreen and immersive flags where the platform supports them.
    if (Build.VERSION.SDK_INT >= 14) {
      // Each flag is flipped with XOR rather than set, so the result depends on the current state,
      // and on older API levels only the flags that level supports change.
      visibility ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
    if (Build.VERSION.SDK_INT >= 16) {
      visibility ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    if (Build.VERSION.SDK_INT >= 18) {
      visibility ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    decorView.setSystemUiVisibility(visibility);
  }

  @Override public void onClick(View v) {
    // Play toggles on isPlaying and swaps the icon to match; a step in either direction always
    // leaves the play icon showing.
    if (v == playButton) {
      if (gifPlayer.isPlaying()) {
        gifPlayer.pause();
        showPlayIcon();
      } else {
        gifPlayer.play();
        showPauseIcon();
      }
    } else if (v == previousButton) {
      gifPlayer.stepBackward();
      showPlayIcon();
    } else if (v == nextButton) {
      gifPlayer.stepForward();
      showPlayIcon();
    } else if (v == orientationButton) {
      toggleOrientation();
    } else if (v == saveButton) {
      // Pausing first stops playback from advancing while the save dialog is open.
      if (gifPlayer.isPlaying()) {
        gifPlayer.pause();
        showPlayIcon();
      }
      saveCurrentFrame();
    } else if (v == infoButton) {
      showFileInfo();
    } else if (v == closeButton) {
      // The close button behaves like the back key.
      onBackPressed();
    } else if (v == touchView) {
      toggleControls();
    }
  }

  /**
   * Builds one label and value row: a grey 15sp key, a dark 15sp value indented by 4dp, side
   * padding of 4dp and a minimum height of 28dp.
   */
  private LinearLayout createInfoRow(String key, String value) {
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    int padding = DisplayUtils.dp2px(this, 4f);
    layout.setPadding(padding, 0, padding, 0);
    layout.setMinimumHeight(DisplayUtils.dp2px(this, 28f));

    TextView keyText = new TextView(this);
    keyText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    keyText.setTextSize(15);
    keyText.setTextColor(Color.parseColor("#757675"));
    keyText.setText(key);

    TextView valueText = new TextView(this);
    valueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    valueText.setTextSize(15);
    valueText.setText(value);
    valueText.setTextColor(Color.parseColor("#212121"));
    valueText.setPadding(padding, 0, 0, 0);

    layout.addView(keyText);
    layout.addView(valueText);
    return layout;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // A screen closed in onCreate for a missing input never looked up the player.
    if (gifPlayer != null) {
      gifPlayer.release();
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Playback stops whenever the screen leaves the foreground; onResume posts the playback
    // runnable again on return.
    gifPlayer.pause();
  }
}
