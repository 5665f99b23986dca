/*
 * RecyclerView adapter showing each MediaFolder as a row with a cover thumbnail loaded by Glide, a
 * name and an item count. Each bind creates a FolderClickListener, which looks up the adapter's
 * current OnFolderClickListener only at click time, so setListener works whether it is called
 * before or after binding.
 */
package app.picker;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidx.picker.MediaFolder;
import com.github.picker.model.MediaItem;
import com.landeza.giftools.R;

import java.util.List;
import java.util.Locale;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

  public List<MediaFolder> folders;
  /**
   * Set from the parent in onCreateViewHolder, so it is null until the first holder is created;
   * binding relies on creation having happened first.
   */
  public Context context;
  public OnFolderClickListener listener;

  public FolderAdapter(List<MediaFolder> folders) {
    this.folders = folders;
  }

  /**
   * Static accessor that FolderClickListener uses to read the listener at click time.
   */
  public static OnFolderClickListener getListener(FolderAdapter adapter) {
    return adapter.listener;
  }

  public void setListener(OnFolderClickListener listener) {
    this.listener = listener;
  }

  @Override public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
    MediaFolder folder = folders.get(position);
    MediaItem item = folder.getCoverItem();
    // A folder with no cover item passes a null Uri to Glide.
    Uri uri = null;
    if (item != null) {
      uri = item.getUri();
    }
    Glide.with(context).load(uri).into(holder.imageView);
    String name = folder.name;
    // A null or empty folder name is shown as the recently string resource.
    if (TextUtils.isEmpty(name)) {
      name = context.getString(R.string.recently);
    }
    holder.nameView.setText(name);
    // The count and the item string are joined with no space, e.g. 12 and a label L give "12L".
    String info = String.format(Locale.getDefault(), "%d%s", folder.items.size(), context.getString(R.string.item));
    holder.infoView.setText(info);
    // A fresh listener per bind captures this folder and this holder.
    holder.itemView.setOnClickListener(new FolderClickListener(this, folder, holder));
  }

  @NonNull @Override public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    context = parent.getContext();
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View layoutView = layoutInflater.inflate(R.layout.tool_adapter_folder_media, parent, false);
    return new FolderHolder(layoutView);
  }

  @Override public int getItemCount() {
    if (folders == null) return 0;
    return folders.size();
  }

  public interface OnFolderClickListener {

    void onFolderClick(MediaFolder mediaFolder, int position);
  }

  public class FolderHolder extends RecyclerView.ViewHolder {

    public FolderHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image);
      nameView = itemView.findViewById(R.id.name);
      infoView = itemView.findViewById(R.id.info);
    }

    public ImageView imageView;
    public TextView nameView;
    public TextView infoView;
  }
}
