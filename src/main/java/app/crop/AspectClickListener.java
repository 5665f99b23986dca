/*
 * Handles a tap on an aspect row. If the row isn't already selected, it moves the selection to
 * that row, redraws the previous row and the new one, and passes the row's ratio to the adapter's
 * listener when one is set.
 */
package app.crop;

import android.util.Pair;
import android.view.View;

public class AspectClickListener implements View.OnClickListener{

    private final AspectAdapter adapter;
    private final AspectAdapter.AspectViewHolder holder;
    private final Pair ratio;

    public AspectClickListener(AspectAdapter adapter, AspectAdapter.AspectViewHolder holder, Pair ratio) {
        this.adapter = adapter;
        this.holder = holder;
        this.ratio = ratio;
    }

    @Override
    public void onClick(View view) {
        int oldPosition, newPosition;
        newPosition = holder.getAdapterPosition();
        // Tapping the already-selected row does nothing, so the listener never fires twice in a
        // row for the same choice.
        if (newPosition != AspectAdapter.getSelectedIndex(adapter)) {
            oldPosition = AspectAdapter.getSelectedIndex(adapter);
            AspectAdapter.setSelectedIndex(adapter, newPosition);
            adapter.notifyItemChanged(oldPosition);
            adapter.notifyItemChanged(AspectAdapter.getSelectedIndex(adapter));
            if (AspectAdapter.getListener(adapter) != null) {
                AspectAdapter.getListener(adapter).onAspectSelected((Integer) ratio.first, (Integer) ratio.second);
            }
        }
    }
}
