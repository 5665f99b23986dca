/*
 * Forwards a long press on a frame cell to the adapter's SelectionListener, using the holder's
 * current adapter position.
 */
package app.frames;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final FrameAdapter adapter;
    public final FrameAdapter.ViewHolder holder;

    public ItemLongClickListener(FrameAdapter adapter, FrameAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onItemLongClick(holder.getAdapterPosition());
        }
        // Returns true even when there is no listener, which consumes the long press so no
        // ordinary click follows.
        return true;
    }
}
