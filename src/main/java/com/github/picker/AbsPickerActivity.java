package com.github.picker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.github.picker.model.MediaItem;
import com.landeza.giftools.R;

import app.adapter.GifAdapter;
import app.display.DisplayUtils;
import app.grid.GridSpacingDecoration;
import app.media.loader.MediaFolderLoader;

/**
 * Lists the media store's GIFs (extra "type" 1) or videos (type 2), newest first, in a grid. A tap
 * hands the item to onItemPicked; the menu asks other apps for a file of that type and hands the
 * result to onUriPicked. Both get the pick type.
 */
public abstract class AbsPickerActivity extends AppCompatActivity implements GifAdapter.OnItemClickListener {

    public static final int REQUEST_GET_CONTENT = 1;

    public int pickType;

    public abstract void onItemPicked(@Nullable MediaItem item, int pickType);

    public abstract void onUriPicked(@Nullable Uri uri, int pickType);

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickType = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.activity_picker);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtils.dp2px(this, 2.0f), 3));
        GifAdapter adapter = new GifAdapter(3);
        adapter.setListener(this);
        // The first folder holds every item of the type.
        adapter.setItems(new MediaFolderLoader().loadFolders(this, pickType).get(0).items);
        recyclerView.setAdapter(adapter);
    }

    @Override public void onItemClick(MediaItem item) {
        onItemPicked(item, pickType);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picker_browse, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.browse) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(pickType == 2 ? "video/*" : "image/gif");
            startActivityForResult(intent, REQUEST_GET_CONTENT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GET_CONTENT && resultCode == RESULT_OK && data != null) {
            onUriPicked(data.getData(), pickType);
        }
    }
}
