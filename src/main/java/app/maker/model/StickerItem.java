package app.maker.model;

import app.maker.sticker.ElementWrapper;

/**
 * An element drawn on the frames from startIndex to endIndex, both included.
 */
public class StickerItem {

    public ElementWrapper wrapper;
    public int startIndex;
    public int endIndex;

    public StickerItem(ElementWrapper wrapper, int startIndex, int endIndex) {
        this.wrapper = wrapper;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
