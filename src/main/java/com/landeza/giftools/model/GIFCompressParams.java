package com.landeza.giftools.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.params.GifCompressParamsCreator;

public class GIFCompressParams implements Parcelable {

    public int width;
    public int height;
    public Uri uri;
    public boolean enabled;

    public long sizeBytes;
    public long timeMillis;
    /**
     * JPEG quality 1..99 applied to each frame before encoding; 0 or 100 keeps frames as decoded.
     */
    public int quality = 100;
    /**
     * Output size in percent of the source size on both sides.
     */
    public int scalePercent = 100;

    public GIFCompressParams(int width, int height, Uri uri) {
        this.width = width;
        this.height = height;
        this.uri = uri;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: width, height, uri, enabled,
     * sizeBytes, timeMillis, quality, scalePercent. Adding or reordering a field means changing both methods together.
     */
    public GIFCompressParams(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        enabled = in.readByte() != 0;
        sizeBytes = in.readLong();
        timeMillis = in.readLong();
        quality = in.readInt();
        scalePercent = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public
     * static final.
     */
    public static final Creator<GIFCompressParams> CREATOR = new GifCompressParamsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeLong(sizeBytes);
        dest.writeLong(timeMillis);
        dest.writeInt(quality);
        dest.writeInt(scalePercent);
    }
}
