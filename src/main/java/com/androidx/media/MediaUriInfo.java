/*
 * Immutable holder that MediaInfoReader fills from one media store row. Each field is set once in
 * the constructor and only read afterwards. Path and display name are null when the row's column
 * was, and size is in bytes as the SIZE column gives it.
 */
package com.androidx.media;

/**
 * What the media store knows of one content Uri: file path, display name, MIME type and size.
 */
public class MediaUriInfo {

    private final String path;
    private final String displayName;
    private final String mimeType;
    private final long size;

    public MediaUriInfo(String path, String displayName, String mimeType, long size) {
        this.path = path;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "MediaUriInfo{path=" + path + ", displayName=" + displayName
                + ", mimeType=" + mimeType + ", size=" + size + '}';
    }
}
