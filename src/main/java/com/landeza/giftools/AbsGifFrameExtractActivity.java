/*
 * Extracts the frames of a GIF into image files in a private cache directory and lists them in a
 * three-column drag-select grid. There the user picks frames to save to the gallery or to make a
 * GIF from. onCreate starts the extract task, which reports back through updateProgress and
 * showFrames. Selection changes reach updateSelectedCount through a listener, and the next button
 * opens the action dialog. Saving runs an import task that answers in onUrisReady. On destroy the
 * task is cancelled and the cache is emptied, unless finishKeepingCache closed the screen.
 * Subclasses supply ad loading.
 */
package com.landeza.giftools;

import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.media.Logger;
import app.display.DisplayUtils;
import app.route.Disposable;
import app.editor.ExtractClickListener;
import app.editor.FrameChoiceListener;
import app.editor.FrameListListener;
import app.editor.SpacingDecoration;
import app.frames.FrameAdapter;
import app.frames.FrameExtractTask;
import app.frames.ImportCallback;
import app.frames.ImportTask;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public abstract class AbsGifFrameExtractActivity extends BaseToolsActivity implements Disposable, ImportCallback {
  public static final String TAG = "GifFrameExtract";
  /**
   * Name of the subdirectory under the app files directory that holds extracted frames.
   */
  public static final String CACHE_DIR_NAME = "extract";

  public Uri inputUri;
  public TextView progressText;
  public ProgressBar progressBar;
  public Button nextButton;
  public DragSelectRecyclerView frameList;
  public ViewGroup progressLayout;
  /**
   * Kept so that onDestroy can cancel it if the screen closes while extraction is still running.
   */
  public FrameExtractTask extractTask;
  /**
   * Stays null until showFrames builds it, which is why the selection and menu code check for null
   * first.
   */
  public FrameAdapter adapter;
  /**
   * True by default; finishKeepingCache clears it so the extracted files survive this screen
   * closing.
   */
  public boolean shouldClearCache = true;

  // Accessors used by the listener classes.
  public static void showActionDialog(AbsGifFrameExtractActivity activity) {
    activity.showActionDialog();
  }

  public static FrameAdapter getAdapter(AbsGifFrameExtractActivity activity) {
    return activity.adapter;
  }

  public static DragSelectRecyclerView getFrameList(AbsGifFrameExtractActivity activity) {
    return activity.frameList;
  }

  public static void updateSelectedCount(AbsGifFrameExtractActivity activity, int count) {
    activity.setSelectedCount(count);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gif_frame_extract);

    inputUri = getIntent().getParcelableExtra("input_uri");
    if (inputUri == null) {
      finish();
      return;
    }
    ActionBar actionBar = getSupportActionBar();
    if (null != actionBar) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      setTitle(R.string.gif_to_images);
    }

    frameList = (DragSelectRecyclerView) findViewById(R.id.recyclerView);
    progressLayout = (ViewGroup) findViewById(R.id.progress_layout);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    progressText = (TextView) findViewById(R.id.progress);
    nextButton = (Button) findViewById(R.id.next);

    extractTask = new FrameExtractTask(this);
    extractTask.execute(inputUri);

    nextButton.setOnClickListener(new ExtractClickListener(this));
    // Runs before any adapter exists, so it disables the button and shows the bare label.
    refreshSelectedCount();
    setupAd();
  }

  /**
   * Does nothing by default.
   *
   * @param files the saved files
   */
  public void onSaveComplete(ArrayList<File> files) {

  }

  /**
   * Example: a count of 3 enables the button labelled with the selected string plus " (3)"; a
   * count of 0 or less disables it and shows the label alone.
   */
  private void setSelectedCount(int count) {
    if (null != nextButton) {
      if (count > 0) {
        nextButton.setEnabled(true);
        String text = String.format(Locale.getDefault(), "%s (%d)", getString(R.string.selected), count);
        nextButton.setText(text);
      } else {
        nextButton.setEnabled(false);
        nextButton.setText(getString(R.string.selected));
      }
    }
  }

  private void showActionDialog() {
    if (adapter == null) {
      return;
    }
    // The dialog title and the choice listener use this one snapshot, so the listener receives
    // exactly the files counted in the title.
    ArrayList<File> files = adapter.getSelectedFiles();
    int count = files.size();
    if (count > 0) {
      String title = String.format(Locale.getDefault(), "%s (%d)", getString(R.string.selected), count);
      String[] items = new String[] { getString(R.string.save_to_gallery), getString(R.string.make_gif) };

      new AlertDialog.Builder(this)
          .setTitle(title)
          .setItems(items, new FrameChoiceListener(this, files))
          .setPositiveButton(R.string.cancel, null)
          .show();
    } else {
      Toast.makeText(this, "Empty content", Toast.LENGTH_SHORT).show();
    }
  }

  private void refreshSelectedCount() {
    setSelectedCount(adapter == null ? 0 : adapter.getSelectedCount());
  }

  public void showFrames(ArrayList<File> result) {
    // Results that arrive after the screen began finishing are dropped; a null or empty list
    // counts as failure, so a toast is shown and the screen closes.
    if (isFinishing()) {
      return;
    }
    if (result == null || result.size() <= 0) {
      Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
      finish();
      return;
    }
    if (null != progressLayout) {
      progressLayout.setVisibility(View.GONE);
    }
    if (null != frameList) {
      // Sets up a 3-column grid with 2dp spacing, passes the same span value to the adapter, and
      // removes the item animator so that selection changes redraw without animation.
      final int imageMargin = DisplayUtils.dp2px(this, 2f);
      final int span = 3;
      frameList.setLayoutManager(new GridLayoutManager(this, span));
      frameList.addItemDecoration(new SpacingDecoration(this, imageMargin));
      frameList.setItemAnimator(null);

      adapter = new FrameAdapter(result, span);
      adapter.setSelectionListener(new FrameListListener(this));
      frameList.setAdapter(adapter);
    }
  }

  public abstract void loadAd(FrameLayout adContainer);

  public void saveFrames(ArrayList<File> selectedFiles) {
    // The list is copied into an array because the task's execute takes File varargs.
    File[] list = new File[selectedFiles.size()];
    list = selectedFiles.toArray(list);
    ImportTask task = new ImportTask(this);
    task.execute(list);
  }

  public void updateProgress(int progressValue) {
    // Ignored once the screen is finishing; otherwise the bar and the text show the value, so 42
    // becomes the processing string followed by " 42%".
    if (isFinishing()) {
      return;
    }
    if (null != progressBar) {
      progressBar.setProgress(progressValue);
    }
    if (null != progressText) {
      String text = getString(R.string.processing) + " ";
      progressText.setText(text + progressValue + "%");
    }
  }

  public void clearCache() {
    // Deletes only the direct entries of the extract directory and logs deleted over total, for
    // example "3/4" when one delete fails; an empty directory logs nothing.
    File dir = getExtractDir();
    if (dir.exists() && dir.isDirectory()) {
      File[] files = dir.listFiles();
      if (files != null && files.length > 0) {
        int size = files.length;
        int count = 0;
        for (File file : files) {
          boolean result = file.delete();
          if (result) {
            ++count;
          }
        }
        Logger.log(TAG + " clearCache: " + count + "/" + size);
      }
    }
  }

  public File getExtractDir() {
    // Resolves to files-dir/extract/ and creates it when absent; a failed mkdirs is only logged,
    // and the same File is still returned.
    File cacheDir =
        new File(getFilesDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME + File.separator);
    if (!cacheDir.exists() && !cacheDir.mkdirs()) {
      Logger.error(TAG + " createCacheDir mkdirs failed.");
    }
    return cacheDir;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (null != extractTask) {
      // Requests cancellation and allows interruption, so extraction does not keep working for a
      // destroyed screen.
      extractTask.cancel(true);
    }
    // A normal close removes the extracted frames here, while finishKeepingCache skips this step.
    if (shouldClearCache) {
      clearCache();
    }
  }

  @Override public Activity getActivity() {
    return this;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.list_select_action, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.select_all) {
      if (adapter != null) {
        adapter.selectAll();
      }
      return true;
    } else if (id == R.id.clear) {
      if (adapter != null) {
        adapter.clearSelection();
      }
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void setupAd() {
    FrameLayout container = (FrameLayout) findViewById(R.id.ad_container);
    loadAd(container);
  }

  @Override public void onUrisReady(ArrayList<Uri> uris) {
    if (isFinishing()) {
      return;
    }
    // A non-empty URI list means the import produced output, so nothing is shown; a null or empty
    // list shows a save-failed toast.
    if (uris != null && uris.size() > 0) {
      return;
    }
    Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
  }

  public void finishKeepingCache() {
    shouldClearCache = false;
    finish();
  }
}
