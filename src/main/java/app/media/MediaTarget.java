package app.media;

import android.content.Context;
import android.net.Uri;

/**
 * Output file of the GIF tools: a MediaFile that is committed as a StorageConnector.
 */
public class MediaTarget extends MediaFile implements StorageConnector {

    public MediaTarget(Context context, String fileName, String dirPath) {
        super(context, fileName, dirPath);
    }

    @Override
    public Uri commit() {
        return saveToMediaStore();
    }
}
