/*
 * Turns a list of images, a single source read by GifFrameHelper, or a video range into a GIF file
 * on a background thread, then registers it in the media store. makeGif prepares the output file
 * and opens the encoder at the cropped and scaled size. It then feeds each frame through
 * processFrame, which resizes, adds stickers, applies the filter, crops, draws a progress bar and
 * encodes. Video frames reach processFrame through FrameCallback and drawFrame. Progress is shown
 * in a dialog opened in onPreExecute, and onPostExecute hands the GifResult to the activity if it
 * still exists.
 */
package app.maker;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.maker.frame.FrameHelper;
import app.maker.frame.GifFrameHelper;
import app.maker.frame.ImagesFrameHelper;
import app.maker.frame.video.VideoFrameExtractor;
import app.maker.model.FilterStyle;
import app.maker.model.GifResult;
import app.core.main.maker.export.ExportConfig;
import app.maker.model.MediaSource;
import app.maker.model.StickerItem;
import app.maker.sticker.ElementWrapper;
import app.maker.sticker.StickerWrapper;
import app.maker.util.BitmapUtils;
import app.maker.util.MakerLog;
import app.maker.widget.MakeProgressDialog;
import app.media.Logger;

import com.landeza.gifmaker.maker.MakeGifActivity;
import com.landeza.gifmaker.maker.R;
import com.landeza.gifmaker.maker.filter.GPUImageFilterTools;
import com.landeza.gifmaker.maker.model.ProgressBarStyle;
import com.landeza.gifmaker.maker.model.VideoExtra;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public final class GifMakerTask extends AsyncTask<Void, Integer, GifResult> {

    private static final String TAG = "GifMaker";

    /**
     * Held weakly so a finished or rotated activity is not kept alive by a running task; each use
     * checks for null.
     */
    private WeakReference<MakeGifActivity> activityRef;
    private MakeProgressDialog progressDialog;
    private ArrayList<Uri> uris;
    private MakerConfig source;
    private MediaSource media;
    private RectF cropRect;
    private int delay;
    private int loopType;
    private String outputName;
    private int quality;
    private GPUImageFilter filter;
    private GPUImage gpuImage;
    private FilterStyle filterStyle;

    private ArrayList<StickerItem> stickers;
    private int[] sizes;

    /**
     * Total frames expected; used as the denominator for both the progress percentage and the
     * drawn progress bar.
     */
    private final int frameCount;
    private GifEncoder2 gifEncoder;
    /**
     * Source frame size from media.getRealSize, set in makeGif before any frame is processed;
     * frames are resized to it before cropping.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Final GIF size passed to the encoder; every frame is scaled to it if cropping leaves a
     * different size.
     */
    private int outputWidth;
    private int outputHeight;

    private ProgressBarStyle progressBarStyle;

    private ExportConfig params;
    /**
     * One Paint shared by every progress bar drawn by this task; ProgressBarPainter changes its
     * color on each draw.
     */
    private final Paint paint;

    public GifMakerTask(MakeGifActivity activity, MakerConfig makerConfig, ExportConfig params) {
        this.activityRef = new WeakReference<>(activity);
        this.source = makerConfig;
        this.params = params;
        this.paint = ProgressBarPainter.createPaint();

        this.media = params.getMedia();
        this.uris = media.getUris();
        this.cropRect = params.getCropRect();
        this.delay = params.getDelay();
        this.loopType = params.getLoopType();
        this.outputName = params.getOutputName();

        this.filterStyle = params.getFilterStyle();
        this.stickers = params.getStickers();
        this.sizes = params.getSizes();

        this.progressBarStyle = params.getProgressBarStyle();

        this.frameCount = params.getFrameCount();
        this.quality = params.getQuality();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // If the activity is already gone or finishing, no dialog is shown; the later steps cope
        // with progressDialog staying null.
        MakeGifActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new MakeProgressDialog(activity);
        progressDialog.setTitle(R.string.processing);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public GifResult doInBackground(Void... params) {
        return makeGif();
    }

    @Override
    public void onPostExecute(GifResult result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Logger.log("GifMaker onPostExecute");

        // The result is dropped, and only logged, when the activity was collected while the task
        // ran.
        MakeGifActivity activity = activityRef.get();
        if (activity != null)
            activity.onSaveResult(result);
        else
            Logger.log("GifMaker onPostExecute, but gifActivity is null");
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Integer p = values[0];

        // Progress values arrive as whole percentages from 1 to 99, and the same number is shown
        // as text.
        if (progressDialog != null) {
            progressDialog.setProgress(p);
            progressDialog.setProgressText(p + "%");
        }
    }

    @NonNull
    private GifResult makeGif() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return new GifResult(false, "UnKwnon error");
        }

        ContentResolver contentResolver = activity.getContentResolver();

        // Shows movement immediately, before the slower file and encoder setup.
        publishProgress(1);

        if (TextUtils.isEmpty(outputName)) {
            //如果外部没有设置名字
            outputName = source.getOutputName();
        }

        // The output directory always comes from MakerConfig, even when ExportConfig supplied the
        // name.
        String outputPath = source.getOutputPath(activity);

        final GifMediaFile mediaFile = new GifMediaFile(activity, outputName, outputPath);
        mediaFile.setMimeType("image/gif");

        //准备输出GIF的参数
        if (!mediaFile.prepare()) {
            GifResult fail = new GifResult(false);
            fail.setMessage("Prepare failed.");
            return fail;
        }

        // The encoder writes straight to this file's absolute path; it is registered in the media
        // store only after encoding closes.
        final File fileGif = mediaFile.getFile();

        //压制GIF----------

        //Get the gif encoder for make gif
        gifEncoder = source.getEncoder();

        //set the loop type
        int loopMode = GifEncoder2.MODE_NORMAL;
        // Example: loopType 1 gives MODE_REVERSE (2), 3 gives MODE_BOUNCE (1), and any other
        // value, including 2, keeps MODE_NORMAL (0).
        if (loopType == 1) {
            loopMode = GifEncoder2.MODE_REVERSE;
        } else if (loopType == 3) {
            loopMode = GifEncoder2.MODE_BOUNCE;
        }

        // The first source's size fixes the frame size for the whole GIF, and a missing or
        // wrong-length result ends the task before the encoder opens.
        final int[] realSize = media.getRealSize(activity);
        if (realSize == null || realSize.length != 2) {
            MakerLog.info("First bitmap real size is empty.");
            return new GifResult(false, "Picture(0) size is invalid.");
        }

        //Init
        frameWidth = realSize[0];
        frameHeight = realSize[1];

        // cropRect acts as a fraction of the frame here. Example: a 1000x800 frame with a crop 0.5
        // wide and 1.0 high at scale 0.6 gives a 300x480 GIF.
        float scale = params.getScale();
        outputWidth = (int) (frameWidth * cropRect.width() * scale);
        outputHeight = (int) (frameHeight * cropRect.height() * scale);

        MakerLog.info(String.format(Locale.getDefault(), "GIF size: %dx%d", outputWidth, outputHeight));

        // Only thrown exceptions are treated as failure here.
        try {
            gifEncoder.open(outputWidth, outputHeight, fileGif.getAbsolutePath(), loopMode);
        } catch (Exception e) {
            MakerLog.info(e.getMessage());
            return new GifResult(false, String.format(Locale.getDefault(), "GifEncoder init failed with %dx%d path= %s", outputWidth, outputHeight, fileGif.getAbsolutePath()));
        }

        // Recorded now so the width and height reach the media store entry written by
        // saveToMediaStore.
        mediaFile.setSize(outputWidth, outputHeight);

        //Prepare filter
        filter = null;
        gpuImage = null;
        // The filter and its GPUImage are created only when a filter type is chosen; otherwise
        // both stay null and processFrame skips filtering.
        if (filterStyle != null && filterStyle.filterType != null) {
            filter = GPUImageFilterTools.createFilter(activity, filterStyle.filterType);

            new GPUImageFilterTools.FilterAdjuster(filter).adjust(filterStyle.intensity);

            gpuImage = new GPUImage(activity);
        }

        int mediaType = media.getType();

        // 2: video, 0: list of images, 1: single source
        if (mediaType == 2) {
            // Frames come from the start to end time at the given frame rate and are handed to
            // processFrame through FrameCallback and drawFrame.
            VideoExtra extra = params.getVideoExtra();
            FrameCallback frameCallback = new FrameCallback(GifMakerTask.this);
            VideoFrameExtractor videoFrameExtractor = new VideoFrameExtractor(extra.getStartTime(), extra.getEndTime(), extra.getFrameRate(), frameCallback);

            try {
                videoFrameExtractor.startExtractFrames(activity, media.getUri());
            } catch (IOException e) {
                MakerLog.error("videoFrameExtrator startExtractFrames failed: " + e.getMessage());
                // Once the encoder is open, every failure path closes it before returning.
                gifEncoder.close();
                return new GifResult(false, "videoFrameExtrator startExtractFrames failed: " + e.getMessage());
            }

        } else {
            // Type 0 reads the uri list, type 1 reads the single media uri; any other type leaves
            // this null and fails below.
            FrameHelper frameHelper = null;

            if (mediaType == 0) {
                frameHelper = new ImagesFrameHelper(contentResolver, uris);
            } else if (mediaType == 1) {
                frameHelper = new GifFrameHelper(contentResolver, media.getUri());
            }

            if (frameHelper == null) {
                gifEncoder.close();
                return new GifResult(false, "FrameHelper create failed.");
            }

            if (!frameHelper.init()) {
                gifEncoder.close();
                return new GifResult(false, "FrameHelper init failed.");
            }

            // Frames are processed one at a time in the order next yields them, each with its own
            // index for sticker ranges and progress.
            while (frameHelper.next()) {
                int index = frameHelper.getIndex();
                //noinspection ConstantConditions
                processFrame(frameHelper.get(), index, frameWidth, frameHeight);
            }
        }

        // The last frame already reports 99, so this covers sources that yield fewer frames than
        // frameCount.
        publishProgress(99);

        try {
            gifEncoder.close();
        } catch (Exception e) {
            e.printStackTrace();
            MakerLog.info("gifEncoder close failed: " + e.getMessage());
            return new GifResult(false, "GifEncoder internal error.");
        }

        // A null Uri means the file was encoded but could not be registered, and that is reported
        // as failure.
        Uri gifUri = mediaFile.saveToMediaStore();
        if (gifUri == null) {
            Logger.log("GifMaker save to media store failed. ");
            MakerLog.error("GifMaker save to media store failed.");
            return new GifResult(false, "save Gif to media store failed.");
        }

        Logger.log("GifMaker save to media store: " + gifUri.toString());

        return new GifResult(true, fileGif, gifUri);
    }

    /**
     * Entry point for FrameCallback; it forwards unchanged to processFrame, so video frames go
     * through the same steps as image frames.
     */
    public void drawFrame(Bitmap frame, int index, int width, int height) {
        processFrame(frame, index, width, height);
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /**
     * Draws every sticker whose inclusive frame range contains i, scaled from the editor size in
     * sizes to the frame size. It draws onto a mutable ARGB_8888 copy, leaving the input bitmap
     * untouched. It returns null when there are no stickers or no sizes, and the caller then keeps
     * its own bitmap.
     */
    private Bitmap applyStickers(@NonNull Bitmap originBitmap, ArrayList<StickerItem> stickers, int[] sizes, int width, int height, int i) {
        if (stickers != null && stickers.size() > 0 && sizes != null) {

            Bitmap bitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(bitmap);

            for (StickerItem sticker : stickers) {
                if (sticker != null && sticker.wrapper != null) {
                    int startIndex = sticker.startIndex;
                    int endIndex = sticker.endIndex;

                    // Example: a sticker with startIndex 2 and endIndex 5 appears on frames 2, 3,
                    // 4 and 5.
                    if (i < startIndex || i > endIndex) {
                        continue;
                    }

                    // sizes holds the width and height the stickers were placed at. Example: a
                    // 1000 px wide frame with sizes[0] of 500 gives widthRatio 2.0.
                    int sizeWidth = sizes[0];
                    int sizeHeight = sizes[1];

                    float widthRatio = 1.0f * width / sizeWidth * 1.0f;

                    float heightRatio = 1.0f * height / sizeHeight * 1.0f;

                    ElementWrapper wrapper = sticker.wrapper;
                    // Only StickerWrapper instances are drawn; other ElementWrapper kinds in range
                    // are skipped.
                    if (wrapper instanceof StickerWrapper) {
                        ((StickerWrapper) wrapper).draw(canvas, widthRatio, heightRatio);
                        Log.d(TAG, "Draw sticker");
                    }
                }
            }

            return bitmap;
        }
        return null;
    }

    /**
     * Runs one frame through every stage in a fixed order: resize to the frame size, stickers,
     * filter, crop, progress bar, then scale to the output size and encode. Stickers and the
     * filter work on the uncropped frame, so their coordinates match the full frame and not the
     * crop.
     */
    private void processFrame(@Nullable Bitmap frame, int index, int frameWidth, int frameHeight) {
        // A missing frame is logged and skipped; it adds nothing to the GIF and publishes no
        // progress.
        if (frame == null) {
            MakerLog.error("GifMaker getRealBitmap is null, index= " + index);
            return;
        }

        //优先缩放 //压缩质量
        Bitmap resizedBitmap = BitmapUtils.resize(frame, frameWidth, frameHeight, quality);

        //第二绘制 贴纸
        Bitmap draggedBitmap = applyStickers(resizedBitmap, stickers, sizes, frameWidth, frameHeight, index);
        // Each optional stage replaces the working bitmap only when it produced one, so a failed
        // stage falls back to the previous result.
        if (draggedBitmap != null) {
            resizedBitmap = draggedBitmap;
        }

        //应用滤镜
        if (filter != null && gpuImage != null) {
            Bitmap filterBitmap = BitmapUtils.applyFilter(resizedBitmap, gpuImage, filter);
            if (filterBitmap != null) {
                resizedBitmap = filterBitmap;
            }
        }

        //裁剪
        Bitmap croppedBitmap = BitmapUtils.crop(resizedBitmap, cropRect);

        //绘制进度条
        if (progressBarStyle != null && progressBarStyle.getColor() != 0) {
            Bitmap mutableBitmap = croppedBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(mutableBitmap);

            // Example: frame index 4 of 10 gives 0.5, so the bar covers half the width; the last
            // frame gives 1.0.
            float factor = (index + 1) * 1.0f / frameCount;

            ProgressBarPainter.drawProgress(canvas, paint, new RectF(0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight()), new RectF(), factor, progressBarStyle);

            croppedBitmap = mutableBitmap;
        }

        // Frames that already match the output size are encoded as they are, skipping an extra
        // scaled copy.
        if (croppedBitmap.getWidth() == outputWidth && croppedBitmap.getHeight() == outputHeight) {
            gifEncoder.addFrame(croppedBitmap, delay);
        } else {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, outputWidth, outputHeight, true);
            gifEncoder.addFrame(scaledBitmap, delay);
        }

        // Maps frames into 1 to 99. Example: index 0 of 10 gives (int) 9.8 + 1 = 10, and index 9
        // gives 98 + 1 = 99.
        int p = (int) ((index + 1) * 1.0f / (frameCount * 1.0f) * 98) + 1;
        publishProgress(p);
    }
}
