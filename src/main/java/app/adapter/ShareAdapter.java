/*
 * Lists share targets as rows with an icon and a title and reports a tap on a row through
 * OnShareClickListener. onBindViewHolder fills the row from the ShareTarget and attaches a
 * ShareClickListener. That listener reads this adapter's listener at click time through the static
 * getListener accessor.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.action.model.ShareTarget;

import com.landeza.gifmaker.R;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    /**
     * A null list is treated as empty by getItemCount.
     */
    private ArrayList<ShareTarget> items;
    private OnShareClickListener listener;

    public ShareAdapter(ArrayList<ShareTarget> items, OnShareClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        final ShareTarget item = items.get(position);

        // The icon is set from a resource id held by the target, not from a loaded image.
        ShareViewHolder.getIcon(holder).setImageResource(item.getIconRes());
        ShareViewHolder.getText(holder).setText(item.getTitle());

        holder.itemView.setOnClickListener(new ShareClickListener(this, item));
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout comes from the app's R, while the view ids looked up in ShareViewHolder
        // come from com.androidx.R, so the two must match.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_share, parent, false);
        return new ShareViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnShareClickListener {
        void onShareClick(ShareTarget shareTarget);
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private ImageView icon;

        ShareViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(com.androidx.R.id.text);
            icon = (ImageView) itemView.findViewById(com.androidx.R.id.image);
        }

        static ImageView getIcon(ShareViewHolder holder) {
            return holder.icon;
        }

        static TextView getText(ShareViewHolder holder) {
            return holder.text;
        }
    }

    /**
     * Static accessor so ShareClickListener can reach the listener without the field being
     * exposed.
     */
    static OnShareClickListener getListener(ShareAdapter adapter) {
        return adapter.listener;
    }
}
