/*
 * Forwards a tap on one ItemAdapter row to the adapter's OnColorClickListener, together with the
 * MenuItem2 bound to that row.
 */
package app.adapter;

import android.view.View;

import app.core.action.model.MenuItem2;

public class ColorClickListener implements View.OnClickListener {

    private final ItemAdapter adapter;
    private final MenuItem2 item;

    public ColorClickListener(ItemAdapter adapter, MenuItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time rather than captured at bind time,
        // and a tap is ignored when no listener is set.
        if (ItemAdapter.getListener(adapter) != null) {
            ItemAdapter.getListener(adapter).onColorClick(item);
        }
    }
}
