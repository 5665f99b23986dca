/*
 * Forwards a thumbnail click to the adapter's OnItemClickListener when one is set. It passes the
 * item captured at bind time and the holder's position at click time, which is -1 if the holder is
 * no longer bound.
 */
package app.picker;

import android.view.View;

import com.github.picker.model.MediaItem;

public class MediaItemClickListener implements View.OnClickListener {

  public final MediaItemAdapter adapter;
  public final MediaItem item;
  public final MediaItemAdapter.MediaItemHolder holder;

  public MediaItemClickListener(MediaItemAdapter adapter, MediaItem item, MediaItemAdapter.MediaItemHolder holder) {
    this.adapter = adapter;
    this.item = item;
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    if (MediaItemAdapter.getListener(adapter) != null) {
      MediaItemAdapter.getListener(adapter).onItemClick(item, holder.getAdapterPosition());
    }
  }
}
