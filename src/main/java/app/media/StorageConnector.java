package app.media;

import android.net.Uri;

import java.io.File;

/**
 * An output file that is written first and then committed to the media store.
 */
public interface StorageConnector {

    boolean prepare();

    File getFile();

    /**
     * Adds the written file to the media store and returns its content Uri, or null on failure.
     */
    Uri commit();
}
