/*
 * Loads media folders in the background for a picker, choosing the loader by an integer type, and
 * hands the list to a FileLoadCallback on the main thread. The callback is held weakly, so a
 * discarded screen can be collected while loading. doInBackground and onPostExecute each re-check
 * it and stop quietly when it is gone; doInBackground also stops when the activity is finishing or
 * the task was cancelled.
 */
package app.picker;

import android.app.Activity;
import android.os.AsyncTask;

import com.androidx.picker.MediaFolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.media.loader.FolderListLoader;
import app.media.loader.MediaFolderLoader;

public class FileLoadTask extends AsyncTask<Void, Integer, ArrayList<MediaFolder>> {

  public WeakReference<FileLoadCallback> callbackRef;

  public final int type;

  public FileLoadTask(FileLoadCallback callback, int type) {
    callbackRef = new WeakReference<>(callback);
    this.type = type;
  }

  /**
   * A null result still reaches onLoaded when the loader returns null or the type code is not 0, 1
   * or 2.
   */
  @Override public void onPostExecute(ArrayList<MediaFolder> mediaFolders) {
    super.onPostExecute(mediaFolders);
    if (isCancelled()) return;
    FileLoadCallback callback = callbackRef.get();
    if (callback == null) return;
    callback.onLoaded(mediaFolders);
  }

  @Override public void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
  }

  @Override public ArrayList<MediaFolder> doInBackground(Void... voids) {
    FileLoadCallback callback = callbackRef.get();
    if (callback == null) return null;
    Activity activity = callback.getActivity();
    if (activity == null) return null;
    if (activity.isFinishing()) return null;
    if (isCancelled()) return null;
    // The task's type code selects the loader and its mode
    if (type == 2) {
      FolderListLoader provider = new FolderListLoader();
      return provider.loadFolders(activity);
    } else if (type == 1) {
      MediaFolderLoader provider = new MediaFolderLoader();
      return provider.loadFolders(activity, 2);
    } else if (type == 0) {
      MediaFolderLoader provider = new MediaFolderLoader();
      return provider.loadFolders(activity, 1);
    }
    return null;
  }
}
