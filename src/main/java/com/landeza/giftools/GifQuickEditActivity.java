/*
 * Runs a GIF quick-edit screen: the GIF plays in an image view above a pager of speed, crop,
 * rotate and trim pages, and the edit state (speed, rotation, trim frames, normalized crop, aspect
 * ratio) lives in public fields of the activity. Listener classes in other packages read and drive
 * that state through the static accessors, which hand out the live objects (the same RectF, views
 * and drawable) rather than copies. A Handler ticks every 100 ms to move the progress bar and,
 * when a partial trim range is set, to send playback back to the trim start. Saving checks the
 * crop and trim range, then opens a resolution dialog whose confirm listener takes over.
 */
package com.landeza.giftools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.cropper.CropParamsChangeListener;
import app.display.DisplayUtils;
import app.editor.AnimationStarter;
import app.editor.ConfirmClickListener;
import app.editor.CropListener;
import app.editor.GlobalLayoutListener;
import app.editor.PageChangeListener;
import app.editor.QuickEditPagerAdapter;
import app.editor.ResolutionSeekListener;
import app.gif.listener.QuickEditUtil;

import com.landeza.giftools.quickedit.GifCropFragment;
import com.landeza.giftools.quickedit.GifRotateFragment;
import com.landeza.giftools.quickedit.GifSpeedFragment;
import com.landeza.giftools.quickedit.GifTrimFragment;
import com.github.croper.CropLayoutView;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GifQuickEditActivity extends BaseToolsActivity {
    public static final String TAG = "QuickEdit";

    public ProgressBar progressBar;
    public FrameLayout cropContainer;
    public FrameLayout contentContainer;
    public CropLayoutView cropLayout;

    public Uri inputUri;

    /**
     * Crop as fractions of the image, 0 to 1 on each side; the default covers the whole frame, so
     * an untouched crop passes the width and height check in validateAndConfirm.
     */
    public RectF normalizedCrop = new RectF(0, 0, 1, 1);
    /**
     * One callback instance, attached to each CropLayoutView that rebuildCropLayout creates, so a
     * rebuilt overlay keeps reporting to this activity.
     */
    public CropParamsChangeListener cropCallback = new CropListener(this);

    public ViewPager.SimpleOnPageChangeListener pageChangeListener = new PageChangeListener(this);

    // Accessors used by the listener classes of this screen.
    public static int[] getSourceSize(GifQuickEditActivity activity) {
        // Returns the size after rotation, not the raw intrinsic size.
        return activity.getRotatedSize();
    }

    public static RectF getNormalizedCrop(GifQuickEditActivity activity) {
        // The live RectF is returned, so a listener that edits it changes what validateAndConfirm
        // and showResolutionDialog read.
        return activity.normalizedCrop;
    }

    public static Uri getInputUri(GifQuickEditActivity activity) {
        return activity.inputUri;
    }

    public static float getSpeed(GifQuickEditActivity activity) {
        return activity.speed;
    }

    public static int getRotation(GifQuickEditActivity activity) {
        return activity.rotation;
    }

    public static int getTrimStart(GifQuickEditActivity activity) {
        return activity.trimStart;
    }

    public static int getTrimEnd(GifQuickEditActivity activity) {
        return activity.trimEnd;
    }

    public static CropParamsListener getCropParamsListener(GifQuickEditActivity activity) {
        return activity.cropParamsListener;
    }

    public static CropLayoutView getCropLayout(GifQuickEditActivity activity) {
        return activity.cropLayout;
    }

    public static int getCropPageIndex(GifQuickEditActivity activity) {
        return activity.cropPageIndex;
    }

    public static FrameLayout getContentContainer(GifQuickEditActivity activity) {
        return activity.contentContainer;
    }

    public static ImageView getGifImage(GifQuickEditActivity activity) {
        return activity.gifImage;
    }

    public static void rebuildCropOf(GifQuickEditActivity activity) {
        activity.rebuildCropLayout();
    }

    public static GifDrawable getGifDrawable(GifQuickEditActivity activity) {
        return activity.gifDrawable;
    }

    public static void loadGifInto(GifQuickEditActivity activity, ImageView gifImage, int destWidth, int destHeight) {
        activity.loadGif(gifImage, destWidth, destHeight);
    }

    /**
     * Both aspect values non-positive means a free aspect ratio.
     */
    private void applyAspectRatio() {
        // Before the first rebuildCropLayout there is no view; setAspectRatio then only stores the
        // values, and rebuildCropLayout applies them later.
        if (cropLayout != null) {
            // The ratio is free only when both values are non-positive: (0, 0) unlocks it, while
            // (16, 9) or even (1, 0) fixes it.
            if (aspectX <= 0 && aspectY <= 0) {
                cropLayout.setFixedAspectRatio(false);
            } else {
                cropLayout.setFixedAspectRatio(true);
                cropLayout.setAspectRatio(aspectX, aspectY);
            }
        }
    }

    private void showResolutionDialog() {
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.tool_dialog_quick_edit, null);
        TextView tvResolution = (TextView) dialogView.findViewById(R.id.tv_resolution);
        SeekBar seekBar = (SeekBar) dialogView.findViewById(R.id.sb_resolution);

        // Output size for the current rotation and crop; these numbers feed the seek bar listener
        // that shows the chosen resolution.
        int[] size = QuickEditUtil.computeSize(sourceWidth, sourceHeight, rotation, normalizedCrop);
        int width = size[0];
        int height = size[1];
        seekBar.setOnSeekBarChangeListener(new ResolutionSeekListener(this, width, height, tvResolution));
        // The listener is attached first so it also sees this change, which opens the dialog at
        // the largest setting; the confirm listener reads the same seek bar later.
        seekBar.setProgress(seekBar.getMax());

        new AlertDialog.Builder(this).setTitle(R.string.config).setView(dialogView)
                .setPositiveButton(R.string.confirm, new ConfirmClickListener(this, seekBar))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Frame indices of the trim range; the full range is 0 to frameCount - 1, and updateProgress
     * compares them with the current frame index.
     */
    public int trimStart, trimEnd;

    public void setTrimRange(int start, int end) {
        trimStart = start;
        trimEnd = end;
    }

    /**
     * Drives the progress ticks on the main thread; the activity is held weakly so queued delayed
     * messages do not keep a closed screen alive, and messages are dropped once it is finishing.
     */
    private static class PlaybackHandler extends Handler {
        public static final int MSG_STOP = 0;
        public static final int MSG_TICK = 1;

        public WeakReference<GifQuickEditActivity> activityRef;

        public PlaybackHandler(GifQuickEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            GifQuickEditActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // MSG_TICK updates and schedules the next tick; MSG_STOP does one update without
            // scheduling another.
            if (msg.what == MSG_TICK) {
                activity.onPlaybackTick(true);
            } else if (msg.what == MSG_STOP) {
                activity.onPlaybackTick(false);
            }
        }
    }

    public PlaybackHandler handler;
    /**
     * start progress updates
     */
    private void startProgressUpdates() {
        handler.sendEmptyMessage(PlaybackHandler.MSG_TICK);
    }

    public void onPlaybackTick(boolean continueTick) {
        if (continueTick) {
            // The next tick is queued before the update, giving a chain of about ten updates per
            // second that ends when a tick arrives after the activity is gone or finishing.
            handler.sendEmptyMessageDelayed(PlaybackHandler.MSG_TICK, 100);
        }
        updateProgress();
    }

    private void updateProgress() {
        if (gifDrawable != null && durationMs > 0) {
            int frameIndex = gifDrawable.getCurrentFrameIndex();
            // Percent of the animation by frame: frame 5 of 20 gives 0.25, so 25. frameCount is
            // set in loadGif; the durationMs check above skips this work until then.
            float ratio = 1.0f * frameIndex / frameCount;
            float progress = ratio * 100;
            progressBar.setProgress((int) progress);
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }

            // Looping applies only when the trim range is not the whole animation: with 30 frames
            // and a range of 5 to 20, reaching frame 20 stops playback, seeks back to frame 5 and
            // posts AnimationStarter two seconds later; a range of 0 to 29 is left alone.
            if (frameIndex >= trimEnd && (trimStart != 0 || trimEnd != frameCount - 1)) {
                // Stop animation
                gifDrawable.stop();
                // Reset to trim start
                gifDrawable.seekToFrame(trimStart);
                gifImage.postDelayed(new AnimationStarter(GifQuickEditActivity.this), 2000);
            }
        }
    }

    public RotationListener rotationListener;

    public interface RotationListener {
        void onRotationChanged(int rotation);
    }

    /**
     * Degrees; 90 and 270 swap width and height in getRotatedSize and rebuildCropLayout.
     */
    public int rotation; // Current rotation

    public void setRotationListener(RotationListener listener) {
        this.rotationListener = listener;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        // Before the views exist only the value is stored; afterwards the image is rotated and the
        // crop overlay rebuilt so its box follows the new orientation.
        if (gifImage != null) {
            gifImage.setRotation(rotation);
            rebuildCropLayout();
        }
    }

    public ProgressListener progressListener;

    /**
     * [0f, 100f]
     */
    public interface ProgressListener {
        void onProgress(float percent);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void seekTo(int index) {
        if (gifDrawable != null) {
            // Playback is stopped before seeking. GifDrawable.seekTo treats its argument as a time
            // position in milliseconds, unlike the seekToFrame call in updateProgress.
            stopPlayback();
            gifDrawable.seekTo(index);
        }
    }

    public int getFrameCount() {
        return frameCount;
    }

    public Uri getInputUri() {
        return inputUri;
    }

    public void startPlayback() {
        if (gifDrawable != null) {
            gifDrawable.start();
            // Sends a MSG_TICK so the bar updates right away; each tick then schedules its own
            // follower.
            handler.sendEmptyMessage(PlaybackHandler.MSG_TICK);
        }
    }

    public void stopPlayback() {
        // The running check means MSG_STOP is sent only when this call actually stopped playback.
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
            handler.sendEmptyMessage(PlaybackHandler.MSG_STOP);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (gifDrawable != null) {
            gifDrawable.setSpeed(speed);
        }
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        applyAspectRatio();
    }

    private void rebuildCropLayout() {
        // Each call discards the previous overlay and creates a fresh CropLayoutView, replacing
        // the cropLayout field. The container must already be laid out, since getWidth and
        // getHeight return 0 before layout.
        cropContainer.removeAllViews();
        int viewWidth = cropContainer.getWidth();
        int viewHeight = cropContainer.getHeight();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);

        int boxWidth, boxHeight;
        // cropBounds is fitted from the unrotated source only on the first call and then kept;
        // later calls swap its sides for 90 and 270, so bounds of 1080x540 give a 540x1080 box at
        // 90.
        if (cropBounds == null) {
            RectF sourceRect = new RectF(0, 0, sourceWidth, sourceHeight);
            // Fit the source size into the container
            cropBounds = DisplayUtils.fitRect(sourceRect, viewRect);

            boxWidth = (int) cropBounds.width();
            boxHeight = (int) cropBounds.height();
        } else {
            if (rotation == 90 || rotation == 270) {
                boxWidth = (int) cropBounds.height();
                boxHeight = (int) cropBounds.width();
            } else {
                boxWidth = (int) cropBounds.width();
                boxHeight = (int) cropBounds.height();
            }
        }

        int accentColor = ContextCompat.getColor(this, R.color.colorAccent);

        cropLayout = new CropLayoutView(this);
        cropLayout.setGuidelines(1);
        cropLayout.setBorderColor(accentColor);
        cropLayout.setGuideLineColor(accentColor);
        cropLayout.setCornerColor(accentColor);
        cropLayout.setOnCropParamsChangeListener(cropCallback);

        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(boxWidth, boxHeight);
        params.gravity = Gravity.CENTER;
        cropContainer.addView(cropLayout, params);
        // deactivate runs after addView, and applyAspectRatio then carries the stored aspect over
        // to the new view.
        cropLayout.deactivate();
        applyAspectRatio();
    }

    public static void launch(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, GifQuickEditActivity.class);
        // Read back in onCreate; a launch without this extra closes the screen at once.
        intent.putExtra(EXTRA_INPUT_URI, uri);
        activity.startActivity(intent);
    }

    public static final String EXTRA_INPUT_URI = "input_uri";

    public ImageView gifImage;

    public int aspectX;
    public int aspectY;

    public GifDrawable gifDrawable;

    public int cropPageIndex;
    public int durationMs;
    public int frameCount;
    public int sourceWidth, sourceHeight;
    public float speed;

    public RectF cropBounds;

    private int[] getRotatedSize() {
        int rotateWidth = sourceWidth;
        int rotateHeight = sourceHeight;

        // if Rotated
        if (rotation == 90 || rotation == 270) {
            // XOR swap of the two ints without a temporary, so 320x240 becomes 240x320.
            rotateWidth ^= rotateHeight;
            rotateHeight ^= rotateWidth;
            rotateWidth ^= rotateHeight;
        }
        return new int[]{rotateWidth, rotateHeight};
    }

    private void validateAndConfirm() {
        Log.d(TAG, "Speed: " + speed
                + " Rotate: " + rotation + " crop: " + normalizedCrop.toString());

        Log.d(TAG, "Trim range: " + trimStart + "~" + trimEnd);

        float cropWidth = normalizedCrop.width();
        float cropHeight = normalizedCrop.height();

        // Rejects an empty crop and a trim range whose start is not below its end; the defaults
        // trimStart = trimEnd = 0 fail here, so saving needs setTrimRange called with start below
        // end.
        if (!(cropWidth > 0 && cropHeight > 0 && trimStart < trimEnd)) {
            Toast.makeText(this, R.string.exception_unknown_error, Toast.LENGTH_SHORT).show();
            return;
        }

        showResolutionDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save item is handled here; other items go to the base class.
        if (id == R.id.save) {
            validateAndConfirm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadGif(ImageView gifImage, int destWidth, int destHeight) {
        // Non-positive sizes return without loading and leave gifDrawable unchanged.
        if (destWidth <= 0 || destHeight <= 0) {
            return;
        }

        try {
            // If opening fails, gifDrawable keeps its earlier value; when none was loaded before,
            // the null check below closes the screen.
            gifDrawable = new GifDrawable(getContentResolver(), inputUri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (gifDrawable == null) {
            finish();
            return;
        }

        sourceWidth = gifDrawable.getIntrinsicWidth();
        sourceHeight = gifDrawable.getIntrinsicHeight();

        // Display size for the image view within the destination box; a null result also closes
        // the screen.
        int[] fitSize = DisplayUtils.fitSize(sourceWidth, sourceHeight, destWidth, destHeight);

        if (fitSize == null) {
            finish();
            return;
        }

        // These feed updateProgress, which does nothing while durationMs is 0.
        durationMs = gifDrawable.getDuration();
        frameCount = gifDrawable.getNumberOfFrames();

        ViewGroup.LayoutParams lp = gifImage.getLayoutParams();
        lp.width = fitSize[0];
        lp.height = fitSize[1];
        gifImage.setLayoutParams(lp);

        gifImage.setImageDrawable(gifDrawable);
    }

    /**
     * Stored and exposed through getCropParamsListener; the activity itself never calls it.
     */
    public CropParamsListener cropParamsListener;

    public void setCropParamsListener(CropParamsListener cropParamsListener) {
        this.cropParamsListener = cropParamsListener;
    }

    public interface CropParamsListener {
        void onCropParamsChanged(int width, int height, float left, float top, float right, float bottom);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_gif_quick_edit);

        // Without an input URI there is nothing to edit, so the screen closes before any view is
        // set up.
        inputUri = getIntent().getParcelableExtra(EXTRA_INPUT_URI);
        if (inputUri == null) {
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.quick_edit_gif);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        cropContainer = (FrameLayout) findViewById(R.id.crop_layout);
        gifImage = (ImageView) findViewById(R.id.gif_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Integer screenWidth = DisplayUtils.getScreenSize(this).first;

        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        // The height is set to the screen width, so the GIF area is square when the container
        // spans the screen's width.
        lp.height = screenWidth;
        contentContainer.setLayoutParams(lp);

        // Read by the listener classes through getCropPageIndex.
        cropPageIndex = 1;

        // Tab titles
        String[] tabTitles = new String[]{
                getString(R.string.speed), getString(R.string.crop),
                getString(R.string.rotate), getString(R.string.trim)
        };

        for (int i = 0; i < tabTitles.length; i++) {
            // Only the first tab is selected; setupWithViewPager below rebuilds the tabs from the
            // adapter's page titles.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]), i == 0);
        }

        // The order must match tabTitles and cropPageIndex: index 1 is the crop page.
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment f = new GifSpeedFragment();
        fragments.add(f);
        f = new GifCropFragment();
        fragments.add(f);
        f = new GifRotateFragment();
        fragments.add(f);
        f = new GifTrimFragment();
        fragments.add(f);

        // A limit of four keeps every page's fragment alive while swiping, so no page is torn down
        // and rebuilt.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(new QuickEditPagerAdapter(this, getSupportFragmentManager(), fragments, tabTitles));
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabLayout.setupWithViewPager(viewPager);

        // Must be created before startProgressUpdates, which posts to it; the tick chain starts
        // here, before any GIF is loaded, and updateProgress skips its work until then.
        handler = new PlaybackHandler(this);
        startProgressUpdates();

        // The listener runs on layout passes of the view tree, after the container's size has been
        // set.
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(this));
    }
}
