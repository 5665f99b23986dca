/*
 * Forwards a folder row click to the adapter's OnFolderClickListener, if one is set, with the
 * folder captured at bind time. The position passed is the holder's current adapter position,
 * which can differ from the bound one after changes, or be -1 when the holder is unbound.
 */
package app.picker;

import android.view.View;

import com.androidx.picker.MediaFolder;

public class FolderClickListener implements View.OnClickListener {

  public final FolderAdapter adapter;
  public final MediaFolder folder;
  public final FolderAdapter.FolderHolder holder;

  public FolderClickListener(FolderAdapter adapter, MediaFolder folder, FolderAdapter.FolderHolder holder) {
    this.adapter = adapter;
    this.folder = folder;
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    if (FolderAdapter.getListener(adapter) != null) {
      FolderAdapter.getListener(adapter).onFolderClick(folder, holder.getAdapterPosition());
    }
  }
}
