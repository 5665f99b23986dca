/*
 * Shows a grid of frame image files as square cells, each with a 1-based number and a check mark,
 * and keeps track of which positions are selected. setSelected (called by the drag-select library
 * through IDragSelectAdapter), toggleSelection, clearSelection and selectAll all edit one shared
 * list of positions. Each edit redraws the affected cells and reports the new count to the
 * optional SelectionListener. Taps and long presses reach that same listener through
 * ItemClickListener and ItemLongClickListener. onCreateViewHolder must run before any bind,
 * because it captures the Context that Glide loads with.
 */
package app.frames;

import com.afollestad.dragselectrecyclerview.IDragSelectAdapter;
import com.bumptech.glide.Glide;
import android.support.annotation.NonNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.DisplayUtils;

import com.landeza.giftools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> implements IDragSelectAdapter {
    public final ArrayList<File> files;
    /**
     * Entries are indices into files, kept in the order they were added. getSelectedFiles resolves
     * them with files.get, so each one must stay below files.size().
     */
    public final List<Integer> selected;
    /**
     * Assigned from the parent view in onCreateViewHolder and read by onBindViewHolder for Glide.
     */
    public Context context;
    public final int columns;
    public SelectionListener listener;

    public FrameAdapter(ArrayList<File> files, int columns) {
        this.files = files;
        this.columns = columns;
        this.selected = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null files list shows as an empty grid instead of failing.
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isIndexSelectable(int fromPosition) {
        // Every cell can be included in a drag selection.
        return true;
    }

    @Override
    public void setSelected(int fromPosition, boolean isSelected) {
        Log.d("MainAdapter", "setSelected("+fromPosition+", "+isSelected+")");
        if(isSelected){
            // The guard keeps the list free of duplicates when the same position is reported as
            // selected more than once.
            if(!selected.contains(fromPosition)){
                selected.add(fromPosition);
            }
        }else {
            // The cast makes this call remove(Object), which drops the value, instead of
            // remove(int), which drops by index. For example, removing 5 from [5, 2] leaves [2]
            // rather than failing on index 5.
            selected.remove((Integer) fromPosition);
        }
        // Only this cell is rebound, which is enough to update its check mark.
        this.notifyItemChanged(fromPosition);

        if(listener != null){
            listener.onSelectionCountChanged(selected.size());
        }
    }

    public void toggleSelection(int holderPosition) {
        // Flips the current state, so add only runs when the position is absent and no duplicate
        // can appear.
        if(selected.contains(holderPosition)){
            selected.remove((Integer) holderPosition);
        }else {
            selected.add(holderPosition);
        }
        this.notifyItemChanged(holderPosition);
        if(listener != null){
            listener.onSelectionCountChanged(selected.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        File file = files.get(position);
        // The label is 1-based: position 0 shows "1".
        holder.tipView.setText(String.valueOf(position + 1));
        Glide.with(context)
                .load(file)
                .into(holder.imageView);

        // Both branches set visibility because recycled holders may still carry the previous
        // cell's state.
        if(selected.contains(position)){
            holder.checkView.setVisibility(View.VISIBLE);
        }else {
            holder.checkView.setVisibility(View.GONE);
        }

        // New listeners are attached on every bind. They read the holder's position at click time,
        // so they follow the cell if it moves.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.adapter_frame_extract, viewGroup, false);

        // square cells: screen width minus 2dp per column, split evenly across the columns
        Integer screenWidth = DisplayUtils.getScreenSize(context).first;
        int spacing = DisplayUtils.dp2px(context, 2.0f);
        // For example, a 1080px screen, 2dp equal to 6px and 4 columns give (1080 - 24) / 4 =
        // 264px for both width and height.
        int itemWidth = (int) ((screenWidth - spacing * columns) * 1.0f / columns);
        View rootView = root.findViewById(R.id.root);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        rootView.setLayoutParams(params);

        return new ViewHolder(root);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        // The early return skips a full redraw and a listener call when nothing is selected.
        if(selected.isEmpty()){
            return;
        }
        selected.clear();
        // Redraws every cell, since any of them may have been selected before.
        this.notifyDataSetChanged();

        if(listener != null){
            listener.onSelectionCountChanged(0);
        }
    }

    public void selectAll() {
        // Clearing first avoids duplicates, so the result is exactly 0 to size-1 in order.
        selected.clear();
        final int size = getItemCount();
        for(int i = 0; i < size; i++){
            selected.add(i);
        }
        this.notifyDataSetChanged();

        if(listener != null){
            listener.onSelectionCountChanged(size);
        }
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Files come back in selection order, not grid order: a selection of [3, 0] yields file 3,
     * then file 0.
     */
    public ArrayList<File> getSelectedFiles() {
        ArrayList<File> list = new ArrayList<>();
        for(int i = 0; i < selected.size(); i++){
            list.add(files.get(selected.get(i)));
        }
        return list;
    }

    public List<Integer> getSelectedPositions() {
        // Returns the adapter's own list, so a caller that edits it changes the selection without
        // any redraw or listener call.
        return selected;
    }

    /**
     * Item callbacks receive the holder's adapter position. The count callback fires after each
     * selection change.
     */
    public interface SelectionListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onSelectionCountChanged(int selectedCount);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tipView;
        public View checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            tipView = itemView.findViewById(R.id.tip);
            checkView = itemView.findViewById(R.id.check);
        }
    }
}
