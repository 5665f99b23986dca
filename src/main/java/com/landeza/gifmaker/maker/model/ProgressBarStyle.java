package com.landeza.gifmaker.maker.model;

/**
 * A progress bar drawn over the frames: position 0 along the bottom edge, else along the top; a
 * colour of 0 draws none.
 */
public class ProgressBarStyle {

    private final int position;
    private final float height;
    private final int color;

    public ProgressBarStyle(int position, float height, int color) {
        this.position = position;
        this.height = height;
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public float getHeight() {
        return height;
    }

    public int getColor() {
        return color;
    }
}
