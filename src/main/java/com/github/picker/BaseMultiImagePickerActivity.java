/*
 * Keeps an ordered multi-selection over the media store's images, shown in a 3-column grid. The
 * adapter subclass reads selectedItems every time it binds a cell, so the selection list is the
 * only source of each cell's activated state. A tap toggles the item in that list, rebinds only
 * that cell and refreshes the count in the subtitle. The done action passes a snapshot of the list
 * to the subclass, which also supplies the title before the grid is built.
 */
package com.github.picker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.github.picker.model.MediaItem;
import com.landeza.giftools.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.GifAdapter;
import app.display.DisplayUtils;
import app.grid.GridSpacingDecoration;
import app.media.loader.FolderListLoader;

/**
 * Lists the media store's images; taps select them in order (a second tap unselects) and the done
 * action hands the selection, in that order, to onImagesPicked.
 */
public abstract class BaseMultiImagePickerActivity extends AppCompatActivity implements GifAdapter.OnItemClickListener {

    /**
     * Insertion order is pick order, and onImagesPicked receives the list in that order; the bind
     * override in onCreate reads this list too.
     */
    public final ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public GifAdapter adapter;
    /**
     * The same list object is given to the adapter, so indexOf here yields the adapter position of
     * a tapped item.
     */
    public List<MediaItem> items;

    public abstract void onImagesPicked(List<MediaItem> selectedItems);

    public abstract CharSequence getActionBarTitle();

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        setTitle(getActionBarTitle());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtils.dp2px(this, 2.0f), 3));
        adapter = new GifAdapter(3) {
            @Override public void onBindViewHolder(@NonNull GifViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // A selected cell shows its frame (adapter_gifs' activated background).
                holder.itemView.setActivated(selectedItems.contains(items.get(position)));
            }
        };
        adapter.setListener(this);
        items = new FolderListLoader().loadFolders(this).get(0).items;
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override public void onItemClick(MediaItem item) {
        // remove returns false only when the item was not selected, so one call both unselects a
        // picked item and detects a new one, which is then appended at the end. Matching uses
        // equals, which MediaItem as shown does not override, so only the same object counts as
        // selected.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        // Rebinding just this position reruns the bind override, which flips the cell's activated
        // frame.
        adapter.notifyItemChanged(items.indexOf(item));
        // With three picks, the subtitle shows the selected label followed by "(3)".
        getSupportActionBar().setSubtitle(String.format(Locale.getDefault(), "%s (%d)",
                getString(R.string.selected), selectedItems.size()));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picker_done, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // The subclass gets a copy, so taps made after done do not change the list it holds.
            onImagesPicked(new ArrayList<>(selectedItems));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
