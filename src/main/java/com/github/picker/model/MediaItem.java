package com.github.picker.model;

import android.net.Uri;

/**
 * One media store row as the pickers and the files screen show it.
 */
public class MediaItem {

    private final Uri uri;

    public MediaItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
