/*
 * Maker configuration that writes each GIF to the app's save folder, names it after the current
 * time, and encodes it with a new GifEncoderWrapper for each request.
 */
package app.gif;

import android.content.Context;
import android.text.format.DateFormat;

import app.maker.GifEncoder2;
import app.maker.MakerConfig;
import app.editor.FileUtils;

public class DefaultGifSession extends MakerConfig {

    @Override
    public String getOutputName() {
        // The name has one-second precision, so two calls within the same second return the same
        // file name.
        return DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis()).toString() + ".gif";
    }

    @Override
    public GifEncoder2 getEncoder() {
        return new GifEncoderWrapper();
    }

    @Override
    public String getOutputPath(Context context) {
        return FileUtils.getSaveFolderPath(context);
    }
}
