/*
 * Immutable clip description that travels in intents as a Parcelable, written as two longs then an
 * int and rebuilt by CREATOR through the Parcel constructor.
 */
package com.landeza.gifmaker.maker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The part of a video a GIF is made from: start and end in ms, and frames per second.
 */
public class VideoExtra implements Parcelable {

    private final long startTime;
    private final long endTime;
    private final int frameRate;

    public VideoExtra(long startTime, long endTime, int frameRate) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.frameRate = frameRate;
    }

    protected VideoExtra(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow writeToParcel's order;
        // reordering either side would swap start, end and rate.
        this(in.readLong(), in.readLong(), in.readInt());
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFrameRate() {
        return frameRate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(frameRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by its exact name CREATOR when it unmarshals a VideoExtra.
     */
    public static final Creator<VideoExtra> CREATOR = new Creator<VideoExtra>() {
        @Override
        public VideoExtra createFromParcel(Parcel in) {
            return new VideoExtra(in);
        }

        @Override
        public VideoExtra[] newArray(int size) {
            return new VideoExtra[size];
        }
    };
}
