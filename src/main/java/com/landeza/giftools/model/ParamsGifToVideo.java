package com.landeza.giftools.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.params.ParamsGifToVideoCreator;

/**
 * What a GIF-to-video job needs: the source, the output name and folder, the frame rate, the bit
 * rate and how many times the frames repeat.
 */
public class ParamsGifToVideo implements Parcelable {

    public Uri gifUri;
    public String fileName;
    public String outputDir;
    public int frameRate;
    public int bitRate;
    public int repeatCount = 1;

    public ParamsGifToVideo(Uri gifUri, int fps) {
        this.gifUri = gifUri;
        this.frameRate = fps;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public ParamsGifToVideo(Parcel in) {
        gifUri = in.readParcelable(Uri.class.getClassLoader());
        fileName = in.readString();
        outputDir = in.readString();
        frameRate = in.readInt();
        bitRate = in.readInt();
        repeatCount = in.readInt();
    }

    public static final Creator<ParamsGifToVideo> CREATOR = new ParamsGifToVideoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(gifUri, flags);
        dest.writeString(fileName);
        dest.writeString(outputDir);
        dest.writeInt(frameRate);
        dest.writeInt(bitRate);
        dest.writeInt(repeatCount);
    }
}
