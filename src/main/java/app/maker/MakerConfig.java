/*
 * Supplies the output file name, output directory and encoder that GifMakerTask needs to write a
 * GIF.
 */
package app.maker;

import android.content.Context;

public abstract class MakerConfig {

    /**
     * Used by GifMakerTask only when ExportConfig gives an empty output name.
     */
    public abstract String getOutputName();

    public abstract String getOutputPath(Context context);

    public abstract GifEncoder2 getEncoder();
}
