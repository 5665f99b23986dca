package app.picker;

import a.b.b.s.z;

import com.androidx.picker.MediaFolder;
import com.common.myfiles.FileLoaderFragment;

public class FolderPickListener implements FolderAdapter.OnFolderClickListener {

  public final FileLoaderFragment fragment;
  public final z dialog;

  public FolderPickListener(FileLoaderFragment fragment, z dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  /**
   * Applies the chosen folder and then dismisses the dialog; the position argument is not used.
   */
  @Override public void onFolderClick(MediaFolder mediaFolder, int position) {
    FileLoaderFragment.selectFolder(fragment, mediaFolder);
    dialog.dismiss();
  }
}
