/*
 * RecyclerView adapter for a grid of media thumbnails, each loaded with Glide from the item's Uri
 * into a cell whose height is sized from the screen width. Clicks pass through a
 * MediaItemClickListener created per bind, which reads the current OnItemClickListener at click
 * time. removeItem edits the held list directly and animates the removal.
 */
package app.picker;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.picker.model.MediaItem;
import com.landeza.giftools.R;

import java.util.List;

import app.display.DisplayUtils;

public class MediaItemAdapter extends RecyclerView.Adapter<MediaItemAdapter.MediaItemHolder> {

  /**
   * Only scales the total spacing subtracted in onCreateViewHolder; the cell size is always
   * divided by 3.
   */
  public final int columns;
  public Context context;
  /**
   * Held by reference; removeItem mutates it, so the caller's list changes too and must support
   * remove.
   */
  public List<MediaItem> items;
  public OnItemClickListener listener;

  public MediaItemAdapter(List<MediaItem> items, int columns) {
    this.items = items;
    this.columns = columns;
  }

  public static OnItemClickListener getListener(MediaItemAdapter adapter) {
    return adapter.listener;
  }

  /**
   * Out-of-range positions, including -1, are ignored.
   */
  public void removeItem(int position) {
    if (position >= 0 && position < getItemCount()) {
      items.remove(position);
      notifyItemRemoved(position);
    }
  }

  /**
   * Replaces the list without notifying, so the caller must refresh the adapter.
   */
  public void setItems(List<MediaItem> items) {
    this.items = items;
  }

  public void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @NonNull @Override public MediaItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    context = parent.getContext();
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View layoutView = layoutInflater.inflate(R.layout.adapter_my_files_new, parent, false);
    // Square cells: a third of the screen width minus the spacing
    Integer screenWidth = DisplayUtils.getScreenSize(context).first;
    // Example: on a 1080 px wide screen where 2 dp maps to 6 px, 3 columns give a sum of 18 and a
    // cell height of (1080 - 18) / 3 = 354 px.
    int sumSpacing = DisplayUtils.dp2px(context, 2.0F) * columns;
    int fitSize = (screenWidth - sumSpacing) / 3;
    View root = layoutView.findViewById(R.id.root);
    ViewGroup.LayoutParams params = root.getLayoutParams();
    // Only the height is set here; the width comes from the layout and the grid.
    params.height = fitSize;
    root.setLayoutParams(params);
    return new MediaItemHolder(layoutView);
  }

  @Override public void onBindViewHolder(@NonNull MediaItemHolder holder, int position) {
    MediaItem item = items.get(position);
    Uri uri = item.getUri();
    Glide.with(context).load(uri).into(holder.imageView);
    holder.itemView.setOnClickListener(new MediaItemClickListener(this, item, holder));
  }

  @Override public int getItemCount() {
    if (items == null) return 0;
    return items.size();
  }

  public interface OnItemClickListener {

    void onItemClick(MediaItem item, int position);
  }

  public class MediaItemHolder extends RecyclerView.ViewHolder {

    public MediaItemHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image);
    }

    public ImageView imageView;
  }
}
