/*
 * Mutable holder for one video's dimensions, duration, rotation, colour format, bit rate, frame
 * rate and key-frame value, with public fields mirrored by getters and setters. getDisplaySize
 * derives the on-screen size from width, height and rotation.
 */
package app.media2;

public final class VideoMetaData {
    public int width;
    public int height;
    /**
     * In milliseconds when filled by MediaMetadataHelper.
     */
    public long duration;
    /**
     * In degrees; only 90 and 270 change getDisplaySize.
     */
    public int rotation;
    public int colorFormat;
    public int bitRate;
    public int frameRate;
    public float iFrameRate;


    @Override
    public String toString() {
        return "VideoMetaData{" +
                "width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", bitRate=" + bitRate +
                ", rotation=" + rotation +
                ", colorFormat=" + colorFormat +
                ", frameRate=" + frameRate +
                ", iFrameRate=" + iFrameRate +
                '}';
    }

    /**
     * Leaves duration, bit rate, frame rates and colour format at 0.
     */
    public VideoMetaData(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public VideoMetaData() {
    }

    public int getColorFormat() {
        return this.colorFormat;
    }

    public long getDuration() {
        return this.duration;
    }

    public float getIFrameRate() {
        return this.iFrameRate;
    }

    public int getBitRate() {
        return this.bitRate;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRotation() {
        return this.rotation;
    }


    public int getWidth() {
        return this.width;
    }

    // Width and height as displayed, swapped for portrait rotations
    public int[] getDisplaySize() {
        int displayWidth = this.width;
        int displayHeight = this.height;
        // Rotation is compared exactly, so values such as -90 or 450 leave the size unswapped.
        if (rotation == 90 || rotation == 270) {
            // Three XORs swap the two ints in place. With 1920 and 1080, displayWidth becomes
            // 1920^1080, displayHeight then becomes 1920, and displayWidth becomes 1080, giving
            // {1080, 1920}.
            displayWidth ^= displayHeight;
            displayHeight ^= displayWidth;
            displayWidth ^= displayHeight;
        }
        // Each call returns a new two-element array, with width at index 0 and height at index 1.
        return new int[]{displayWidth, displayHeight};
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setColorFormat(int colorFormat) {
        this.colorFormat = colorFormat;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIFrameRate(float iFrameRate) {
        this.iFrameRate = iFrameRate;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
