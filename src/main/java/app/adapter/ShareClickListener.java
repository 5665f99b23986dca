/*
 * Forwards a tap on one ShareAdapter row to the adapter's OnShareClickListener, together with the
 * ShareTarget bound to that row.
 */
package app.adapter;

import android.view.View;

import app.core.action.model.ShareTarget;

public class ShareClickListener implements View.OnClickListener {

    private final ShareAdapter adapter;
    private final ShareTarget item;

    public ShareClickListener(ShareAdapter adapter, ShareTarget item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Looked up at click time; with no listener set, the tap does nothing.
        if (ShareAdapter.getListener(adapter) != null) {
            ShareAdapter.getListener(adapter).onShareClick(item);
        }
    }
}
