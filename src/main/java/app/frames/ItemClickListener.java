package app.frames;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;
    public final FrameAdapter.ViewHolder holder;

    public ItemClickListener(FrameAdapter adapter, FrameAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the adapter has no listener. holder.getAdapterPosition() is read at click time,
        // not at bind time.
        if(adapter.listener != null){
            adapter.listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
