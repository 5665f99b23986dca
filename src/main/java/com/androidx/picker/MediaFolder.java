package com.androidx.picker;

import com.github.picker.model.MediaItem;

import java.util.ArrayList;

/**
 * One folder (media store bucket) of media items, newest first. The folder with no name is the
 * "recently" folder, which holds every item.
 */
public class MediaFolder {

    public String name;
    public ArrayList<MediaItem> items = new ArrayList<>();

    public MediaFolder(String name) {
        this.name = name;
    }

    /**
     * The newest item, or null for an empty folder.
     */
    public MediaItem getCoverItem() {
        return items.isEmpty() ? null : items.get(0);
    }
}
