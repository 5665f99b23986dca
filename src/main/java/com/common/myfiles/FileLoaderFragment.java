/*
 * Shows one media type as a three-column grid. onCreateView builds the views and starts a
 * FileLoadTask, whose callbacks report progress and deliver the folder list. onLoaded stores the
 * folders and shows the first one. Tapping the folder label opens a bottom-sheet list through
 * handleClick, and picking from it goes back through selectFolder. Tapping an item opens the host
 * activity's preview for a result, and an item the preview reports as deleted is removed from
 * every folder. The folders and adapter fields are shared by these helpers and listeners.
 */
package com.common.myfiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidx.picker.MediaFolder;
import com.github.picker.model.MediaItem;
import com.landeza.giftools.AbsMediaPreviewActivity;
import com.landeza.giftools.R;

import java.util.ArrayList;

import app.display.DisplayUtils;
import app.picker.FileLoadCallback;
import app.picker.FileLoadTask;
import app.picker.FolderAdapter;
import app.picker.FolderPickListener;
import app.picker.GridSpacingDecoration;
import app.picker.LoaderClickListener;
import app.picker.MediaItemAdapter;
import app.picker.UniformSpacingDecoration;

/**
 * One kind of media (a FileLoadTask type) in a 3-column grid, one folder at a time; the folder
 * control opens the folder list. A tap opens the activity's preview screen, and an item deleted
 * there leaves the list.
 */
public class FileLoaderFragment extends Fragment implements FileLoadCallback, MediaItemAdapter.OnItemClickListener {

    /**
     * onCreateView reads the type from the arguments under this key, so instances must be made
     * through newInstance.
     */
    public static final String EXTRA_TYPE = "type";
    public static final int REQUEST_PREVIEW = 1;

    /**
     * Null until onLoaded delivers a list; handleClick does nothing while it is null.
     */
    public ArrayList<MediaFolder> folders;
    public MediaItemAdapter adapter;
    public TextView folderView;
    public ProgressBar progressBar;
    public FileLoadTask task;

    public static FileLoaderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        FileLoaderFragment fragment = new FileLoaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_loader, container, false);
        folderView = view.findViewById(R.id.folder);
        folderView.setOnClickListener(new LoaderClickListener(this));
        progressBar = view.findViewById(R.id.progressBar);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // The same span count of 3 is passed to MediaItemAdapter below.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, DisplayUtils.dp2px(getContext(), 1.0f),
                DisplayUtils.dp2px(getContext(), 72.0f)));
        adapter = new MediaItemAdapter(new ArrayList<MediaItem>(), 3);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // A new task starts each time the view is created, so a recreated view reloads its media.
        // onDestroyView cancels it.
        task = new FileLoadTask(this, getArguments().getInt(EXTRA_TYPE));
        task.execute();
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        task.cancel(true);
    }

    @Override public void onProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override public void onLoaded(ArrayList<MediaFolder> folders) {
        progressBar.setVisibility(View.GONE);
        this.folders = folders;
        // A null result leaves folders null and the grid empty, and the folder label then ignores
        // taps.
        if (folders != null) {
            // The first folder is "recently", which holds every item.
            selectFolder(this, folders.get(0));
        }
    }

    /**
     * Static so that listeners holding the fragment can switch folders. An empty or null name is
     * shown as the "recently" label. onActivityResult compares adapter.items with each folder's
     * list by reference, so it relies on the adapter holding the folder's own list.
     */
    public static void selectFolder(FileLoaderFragment fragment, MediaFolder folder) {
        String name = folder.name;
        if (TextUtils.isEmpty(name)) {
            name = fragment.getString(R.string.recently);
        }
        fragment.folderView.setText(name);
        fragment.adapter.setItems(folder.items);
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Opens the folder list in a bottom sheet; picking one shows it (FolderPickListener).
     */
    public static void handleClick(FileLoaderFragment fragment) {
        // Before loading finishes there is no folder list, so taps on the label are ignored.
        if (fragment.folders == null) {
            return;
        }
        Context context = fragment.getContext();
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        int padding = DisplayUtils.dp2px(context, 4.0f);
        recyclerView.addItemDecoration(new UniformSpacingDecoration(padding, padding));
        FolderAdapter folderAdapter = new FolderAdapter(fragment.folders);
        folderAdapter.setListener(new FolderPickListener(fragment, dialog));
        recyclerView.setAdapter(folderAdapter);
        dialog.setContentView(recyclerView);
        dialog.show();
    }

    @Override public void onItemClick(MediaItem item, int position) {
        // The host must be an AbsMyFilesActivity, or this cast throws.
        Class previewClass = ((AbsMyFilesActivity) getActivity()).getPreviewActivityClass();
        Intent intent = new Intent(getContext(), previewClass);
        intent.putExtra(AbsMediaPreviewActivity.EXTRA_URI, item.getUri());
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * A preview that deleted its item returns RESULT_OK with the item's "uri": the item leaves the
     * shown list and every other folder.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful preview that returns data counts; a cancelled preview changes nothing.
        if (requestCode != REQUEST_PREVIEW || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra(AbsMediaPreviewActivity.EXTRA_URI);
        // Searches the shown list for the returned uri. A null uri matches nothing, because
        // equals(null) is false, and then nothing is removed.
        for (int i = 0; i < adapter.items.size(); i++) {
            MediaItem item = adapter.items.get(i);
            if (item.getUri().equals(uri)) {
                // Removes the same object from every other folder. This works because query puts
                // one shared MediaItem into both "recently" and its bucket. The shown list is
                // skipped here and left to adapter.removeItem(i) so it is not shortened twice.
                // Example: "recently" shows A, B, C and B is deleted: B leaves its bucket here,
                // then removeItem(1) takes it from the shown list.
                for (MediaFolder folder : folders) {
                    if (folder.items != adapter.items) {
                        folder.items.remove(item);
                    }
                }
                adapter.removeItem(i);
                // Stops at the first match, so each result removes at most one item.
                return;
            }
        }
    }
}
