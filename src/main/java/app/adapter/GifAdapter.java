/*
 * Shows media items as a grid of square thumbnails in a RecyclerView and reports taps through
 * OnItemClickListener. onCreateViewHolder stores the context and builds the Glide options that
 * onBindViewHolder later uses. Binding therefore depends on at least one holder having been
 * created first. Each bound row gets a GifClickListener that looks the listener up on this adapter
 * when tapped.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.display.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landeza.gifmaker.R;
import com.github.picker.model.MediaItem;

import java.util.List;

public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {

    /**
     * Number of columns in the grid; it divides the usable screen width to size each cell.
     */
    private final int spanCount;

    /**
     * May stay null until setItems is called, in which case getItemCount reports zero rows.
     */
    private List<MediaItem> items;
    private Context context;
    private RequestOptions options;
    private OnItemClickListener listener;

    public GifAdapter(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor so GifClickListener, in the same package, can read the current listener at
     * click time.
     */
    static OnItemClickListener getListener(GifAdapter adapter) {
        return adapter.listener;
    }

    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and options are kept in fields because onBindViewHolder has no parent view to
        // get them from.
        context = parent.getContext();

        options = new RequestOptions()
                .placeholder(new ColorDrawable(Color.GRAY));

        // each cell is a square: (screen width - 2 * 2dp) / span count
        int screenWidth = DisplayUtils.getScreenSize(context).first;
        // Example: a 1080 px wide screen at density 3 gives 6 px padding, so with 3 columns each
        // cell is (1080 - 12) / 3 = 356 px.
        float padding = DisplayUtils.dp2px(context, 2.0f);
        int width = (int) ((screenWidth - padding * 2) * 1.0f / spanCount);

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gifs, parent, false);
        View root = view.findViewById(R.id.layout_root);
        ViewGroup.LayoutParams rootLP = root.getLayoutParams();
        // Only the height is forced to the computed width; the cell's width comes from the grid
        // layout.
        rootLP.height = width;
        root.setLayoutParams(rootLP);

        return new GifViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GifViewHolder holder, int position) {
        final MediaItem item = items.get(position);

        Uri uri = item.getUri();

        // Loads the item's Uri as a still bitmap, so animated media shows only one frame, with a
        // gray placeholder while loading.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(holder.getImageView());

        // A new listener is made on every bind so a recycled holder always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(new GifClickListener(this, item));
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(MediaItem item);
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        GifViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.gif);
        }

        ImageView getImageView() {
            return imageView;
        }
    }
}
