/*
 * Forwards a tap on one GifAdapter cell to the adapter's OnItemClickListener, together with the
 * MediaItem bound to that cell.
 */
package app.adapter;

import android.view.View;

import com.github.picker.model.MediaItem;

public class GifClickListener implements View.OnClickListener {

    private final GifAdapter adapter;
    private final MediaItem item;

    public GifClickListener(GifAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is fetched at click time, so one set after binding still receives taps; a
        // tap is dropped while it is null.
        if (GifAdapter.getListener(adapter) != null) {
            GifAdapter.getListener(adapter).onItemClick(item);
        }
    }
}
