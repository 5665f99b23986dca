/*
 * Handles a folder pick from a bottom sheet by passing the folder to
 * FileLoaderFragment.selectFolder for the held fragment, then dismissing the sheet, so the sheet
 * closes only after the selection call returns.
 */
package app.picker;

import android.support.design.widget.BottomSheetDialog;

import com.androidx.picker.MediaFolder;
import com.common.myfiles.FileLoaderFragment;

public class FolderPickListener implements FolderAdapter.OnFolderClickListener {

  public final FileLoaderFragment fragment;
  public final BottomSheetDialog dialog;

  public FolderPickListener(FileLoaderFragment fragment, BottomSheetDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override public void onFolderClick(MediaFolder mediaFolder, int position) {
    FileLoaderFragment.selectFolder(fragment, mediaFolder);
    dialog.dismiss();
  }
}
