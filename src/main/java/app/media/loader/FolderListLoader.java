package app.media.loader;

import android.app.Activity;
import android.provider.MediaStore;

import com.androidx.picker.MediaFolder;

import java.util.ArrayList;

/**
 * Lists the still images (every image but GIFs) by folder, as MediaFolderLoader does for its types.
 */
public class FolderListLoader extends MediaFolderLoader {

    public ArrayList<MediaFolder> loadFolders(Activity activity) {
        return query(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.MIME_TYPE + "!=?", new String[]{"image/gif"});
    }
}
