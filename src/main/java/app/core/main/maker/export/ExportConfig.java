package app.core.main.maker.export;

import android.graphics.RectF;

import app.maker.model.FilterStyle;
import app.maker.model.MediaSource;
import app.maker.model.StickerItem;

import com.landeza.gifmaker.maker.model.ProgressBarStyle;
import com.landeza.gifmaker.maker.model.VideoExtra;

import java.util.ArrayList;

/**
 * What one make takes: the source, its frame count and size, and the settings chosen on the maker
 * screen. GifMakerTask reads it through the getters.
 */
public class ExportConfig {

    public MediaSource media;
    public VideoExtra videoExtra;
    public int frameCount;
    /** Size [width, height] of the canvas the stickers were placed on (the source size). */
    public int[] sizes;
    /** Fractions of the frame, (0, 0, 1, 1) keeps all of it. */
    public RectF cropRect;
    public int delay;
    /** 1 reverse, 3 bounce, anything else normal. */
    public int loopType;
    public float scale;
    public int quality;
    public FilterStyle filterStyle;
    public ProgressBarStyle progressBarStyle;
    public ArrayList<StickerItem> stickers;
    /** Null or empty: the session names the file. */
    public String outputName;

    public ExportConfig(MediaSource media, int frameCount, int[] sizes) {
        this.media = media;
        this.frameCount = frameCount;
        this.sizes = sizes;
    }

    public MediaSource getMedia() {
        return media;
    }

    public VideoExtra getVideoExtra() {
        return videoExtra;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int[] getSizes() {
        return sizes;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public int getDelay() {
        return delay;
    }

    public int getLoopType() {
        return loopType;
    }

    public float getScale() {
        return scale;
    }

    public int getQuality() {
        return quality;
    }

    public FilterStyle getFilterStyle() {
        return filterStyle;
    }

    public ProgressBarStyle getProgressBarStyle() {
        return progressBarStyle;
    }

    public ArrayList<StickerItem> getStickers() {
        return stickers;
    }

    public String getOutputName() {
        return outputName;
    }
}
