/*
 * Groups five int settings into one object so they can be passed together. The getters and setters
 * read and write the same public fields that callers can also access directly.
 */
package app.params;

/**
 * Plain mutable holder for width, height, bitRate, frameRate and iFrameInterval. Fields a
 * constructor does not take stay 0, e.g. ExtractParams(b, f, i) leaves width and height at 0.
 */
public class ExtractParams {
    /**
     * Nothing checks ranges: constructors and setters store any int as given, including zero and
     * negatives.
     */
    public int width;
    public int height;
    public int bitRate;
    public int frameRate;
    public int iFrameInterval;

    public int getBitRate() {
        return bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public int getIFrameInterval() {
        return iFrameInterval;
    }

    public int getWidth() {
        return width;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * This is the only constructor that sets all five fields at once.
     */
    public ExtractParams(int width, int height, int bitRate, int frameRate, int iFrameInterval) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
    }

    public ExtractParams(int bitRate, int frameRate, int iFrameInterval) {
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
    }

    public ExtractParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ExtractParams() {
    }
}
