/*
 * Runs the crop screen. It holds the activity, media URI, container, ratio list and crop layout,
 * and lets helper classes read and set these through static accessors. setViews must run before
 * setup(), which registers a CropController as a layout listener on the container and, when a list
 * is given, wires an AspectAdapter whose picks come back through applyAspectRatio.
 * computeImageRect adds a GIF image view or a looping video view to the container, depending on
 * the media type, and records the media's pixel size.
 */
package app.crop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.app.Activity;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import app.media.MimeTypeUtils;
import app.media.UriUtils;
import app.media2.MediaMetadataHelper;
import app.media2.VideoMetaData;

import com.landeza.giftools.crop.CropBundle;
import com.github.croper.CropLayoutView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 截图控制器，主要用于控制截图界面
 *
 */
public class CropDelegate {
    private static final String TAG = "CropDelegate";
    private Activity activity;
    private Uri imageUri = null;

    /**
     * 界面容器，内部装着截图界面
     */
    private FrameLayout container;
    private RecyclerView recyclerView;
    /**
     * 视频播放的视图控件
     */
    private VideoView videoView;
    /**
     * Last video position saved by pausePlayback; -1 means nothing has been saved, so
     * resumePlayback does nothing.
     */
    private int playbackPosition = -1;
    /**
     * Created with the instance so that the adapter built in setup() forwards picks to this
     * delegate's applyAspectRatio.
     */
    private AspectAdapter.AspectSelectedListener adapterListener = new AspectSelectForwarder(this);

    /**
     * Pixel size of the loaded media, filled in by computeImageRect; it is zero until then, which
     * CropMoveListener treats as not yet loaded.
     */
    private int imageWidth;
    private int imageHeight;
    private CropLayoutView cropLayout;
    private CropListener cropListener;
    private CropBundle cropBundle;
    private AspectAdapter adapter;

    public CropDelegate(Activity activity) {
        this.activity = activity;
    }

    // Accessors used by the layout and crop helper classes
    public static FrameLayout getContainer(CropDelegate delegate) {
        return delegate.container;
    }

    public static Activity getActivity(CropDelegate delegate) {
        return delegate.activity;
    }

    /**
     * This is not a plain getter: each call runs computeImageRect, which adds a new media view to
     * the container for a GIF or MP4 source.
     */
    public static RectF getCropRect(CropDelegate delegate) {
        return delegate.computeImageRect();
    }

    public static CropLayoutView getCropLayout(CropDelegate delegate) {
        return delegate.cropLayout;
    }

    public static int getImageWidthOf(CropDelegate delegate) {
        return delegate.imageWidth;
    }

    public static int getImageHeightOf(CropDelegate delegate) {
        return delegate.imageHeight;
    }

    public static CropListener getCropListener(CropDelegate delegate) {
        return delegate.cropListener;
    }

    public static CropBundle getCropBundle(CropDelegate delegate) {
        return delegate.cropBundle;
    }

    public static RecyclerView getRecyclerView(CropDelegate delegate) {
        return delegate.recyclerView;
    }

    public static AspectAdapter getAdapter(CropDelegate delegate) {
        return delegate.adapter;
    }

    public static CropLayoutView setCropLayout(CropDelegate delegate, CropLayoutView cropLayout) {
        delegate.cropLayout = cropLayout;
        return cropLayout;
    }

    /**
     * 设置内部视图
     *
     * @param container    容器
     * @param recyclerView 控制选择的列表
     */
    public void setViews(@NonNull FrameLayout container, @Nullable RecyclerView recyclerView) {
        this.container = container;
        this.recyclerView = recyclerView;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setCropBundle(CropBundle cropBundle) {
        this.cropBundle = cropBundle;
    }

    public void setCropListener(CropListener cropListener) {
        this.cropListener = cropListener;
    }

    /**
     * 初始化控制器
     */
    public void setup() {
        // Dereferences the container, so setViews must have run first.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new CropController(this));
        if (recyclerView != null) {
            adapter = new AspectAdapter();
            adapter.setListener(adapterListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // With no item animator, notifyItemChanged swaps row highlights without a change
            // animation.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
        }
    }

    public void applyAspectRatio(int ratioX, int ratioY) {
        // If either side is positive the frame is locked, so (16, 9) fixes it at 16:9; (0, 0) from
        // the free entry only unlocks it and leaves the layout's last ratio in place.
        if (ratioX > 0 || ratioY > 0) {
            getCropLayout(this).setFixedAspectRatio(true);
            getCropLayout(this).setAspectRatio(ratioX, ratioY);
        } else {
            getCropLayout(this).setFixedAspectRatio(false);
        }
    }

    public void clear() {

    }

    public int getAspectRatioX() {
        return getCropLayout(this).getAspectRatioX();
    }

    public int getAspectRatioY() {
        return getCropLayout(this).getAspectRatioY();
    }

    public boolean isFixedAspect() {
        return getCropLayout(this).isFixedAspectRatio();
    }

    public void pausePlayback() {
        if (videoView != null) {
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void resumePlayback() {
        // Needs both a video view and a saved position, so it does nothing before the first pause
        // or for GIF sources.
        if (videoView != null && playbackPosition >= 0) {
            videoView.seekTo(playbackPosition);
            videoView.start();
        }
    }

    public RectF getCropRectF() {
        return cropLayout.getCropRectF();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    private RectF computeImageRect() {
        int width, height;
        RectF rect = new RectF();
        final Activity activity = getActivity(this);
        // The type comes from the content resolver first; when that is empty the file path is used
        // instead, so a name ending in gif or mp4 still selects a branch below.
        String mimeType = MimeTypeUtils.getMimeType(activity.getContentResolver(), imageUri).toLowerCase();
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = UriUtils.getPath(activity, imageUri).toLowerCase();
        }
        // Only a type ending in gif or mp4 adds a view; any other type leaves the container and
        // the size untouched.
        if (mimeType.endsWith("gif")) {
            try {
                GifDrawable drawable = new GifDrawable(activity.getContentResolver(), imageUri);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageDrawable(drawable);
                getContainer(this).addView(image, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The decoded GIF's intrinsic size becomes the image size and is reported to the
                // crop listener.
                imageWidth = drawable.getIntrinsicWidth();
                imageHeight = drawable.getIntrinsicHeight();
                if (cropListener != null) {
                    cropListener.onAspectRatioChanged(imageWidth, imageHeight);
                }
            } catch (Exception e) {
                // A failed GIF load is only printed; the size is left as it was, so null may be
                // returned below.
                e.printStackTrace();
            }
        } else if (mimeType.endsWith("mp4")) {
            videoView = new VideoView(activity);
            videoView.setVideoURI(imageUri);
            // Playback starts once the video is prepared, in a loop, not from this method.
            videoView.setOnPreparedListener(new LoopingPreparedListener(this));
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.gravity = Gravity.CENTER;
            getContainer(this).addView(videoView, params);
            VideoMetaData videoInfo = MediaMetadataHelper.extractVideoInfo(activity, imageUri);
            if (videoInfo != null) {
                // The size comes from the metadata's display size, not from the view; if the
                // metadata is null the size is left unchanged.
                int[] displaySize = videoInfo.getDisplaySize();
                width = displaySize[0];
                height = displaySize[1];
                imageWidth = width;
                imageHeight = height;
            }
        }
        // Returns a rect at the origin spanning the media's pixels, so 480x270 gives (0, 0, 480,
        // 270), and returns null when either side is not positive.
        if (imageWidth > 0 && imageHeight > 0) {
            rect.set(0, 0, imageWidth, imageHeight);
            return rect;
        }

        return null;
    }


    /**
     * 截取视图控制
     */
    public interface CropListener {
        void onAspectRatioChanged(int imageWidth, int imageHeight);

        /**
         * Receives the crop frame's width and height in image pixels from CropMoveListener.
         */
        void onCropMoved(float x, float y);
    }
}
