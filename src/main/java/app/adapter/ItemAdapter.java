/*
 * Binds MenuItem2 entries to rows of a caller-chosen layout, each showing a tinted icon and a
 * title, and reports taps through OnColorClickListener. onCreateViewHolder stores the parent's
 * context, which onBindViewHolder needs for loading drawables and for the ad call. Each bound row
 * gets a ColorClickListener that reads the listener from this adapter when tapped, and the row may
 * also be passed to TTAdManagerHolder when NetworkManager's switch is on.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.action.model.MenuItem2;
import app.util.DrawableUtils;

import com.androidx.R;
import com.norlanex.adsdk.config.NetworkManager;
import com.norlanex.adsdk.config.TTAdManagerHolder;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ColorViewHolder> {

    private List<MenuItem2> items;
    private ItemAdapter.OnColorClickListener listener;
    private Context context;
    /**
     * Layout resource inflated for every row; it needs views with ids image and title from
     * com.androidx.R.
     */
    private final int layoutRes;

    public ItemAdapter(List<MenuItem2> items, int layoutRes, OnColorClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.layoutRes = layoutRes;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemAdapter.ColorViewHolder holder, int position) {
        final MenuItem2 item = items.get(position);

        int imageResId = item.getImageRes();
        int colorHex = item.getColor();
        ColorUtils.setAlphaComponent(colorHex, 191);
        String title = item.getTitle();

        // The icon is loaded through AppCompatResources and then tinted with the item's color via
        // DrawableUtils.tint.
        Drawable drawable = android.support.v7.content.res.AppCompatResources.getDrawable(context, imageResId);
        Drawable tinted = DrawableUtils.tint(drawable, ColorStateList.valueOf(colorHex));

        ColorViewHolder.getImageView(holder).setImageDrawable(tinted);
        ColorViewHolder.getTitleView(holder).setText(title);

        // Rebinding replaces the click listener, so a recycled row reports its current item.
        holder.itemView.setOnClickListener(new ColorClickListener(this, item));

        //广告
        if (NetworkManager.getSwitch()) {
            // The stored context is cast to Activity, so this path needs the RecyclerView to be
            // hosted directly in an Activity context.
            TTAdManagerHolder.showRewardVideoAdWhileClickView((Activity)context, holder.itemView);
        }
    }

    @NonNull
    @Override
    public ItemAdapter.ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which runs after at least one holder has been created.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new ItemAdapter.ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnColorClickListener {
        void onColorClick(MenuItem2 item);
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;

        ColorViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        static ImageView getImageView(ColorViewHolder holder) {
            return holder.imageView;
        }

        static TextView getTitleView(ColorViewHolder holder) {
            return holder.titleView;
        }
    }

    /**
     * Static accessor used by ColorClickListener to read the current listener when a row is
     * tapped.
     */
    static OnColorClickListener getListener(ItemAdapter adapter) {
        return adapter.listener;
    }

}
