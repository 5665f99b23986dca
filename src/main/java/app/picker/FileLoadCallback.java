/*
 * Contract a FileLoadTask reports to: it supplies the Activity used for loading and receives the
 * finished folder list.
 */
package app.picker;

import android.app.Activity;

import com.androidx.picker.MediaFolder;

import java.util.ArrayList;

public interface FileLoadCallback {

  void onProgress(int progress);

  void onLoaded(ArrayList<MediaFolder> folders);

  Activity getActivity();
}
