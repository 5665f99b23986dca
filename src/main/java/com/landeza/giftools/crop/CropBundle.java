/*
 * Carries a crop rectangle, a width and height, and an aspect-lock flag across a Parcel, with
 * CropBundleCreator as its CREATOR.
 */
package com.landeza.giftools.crop;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import app.crop.CropBundleCreator;

public class CropBundle implements Parcelable {
    public RectF cropRect;

    public int width, height;
    public boolean aspectLocked;

    public static final Creator<CropBundle> CREATOR = new CropBundleCreator();

    public CropBundle(RectF cropRect, int width, int height, boolean aspectLocked) {
        this.cropRect = cropRect;
        this.width = width;
        this.height = height;
        this.aspectLocked = aspectLocked;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public boolean isAspectLocked() {
        return aspectLocked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: rect, width, height, then the
        // flag.
        dest.writeParcelable(cropRect, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        // The flag travels as a byte, 1 or 0; on reading, any non-zero byte counts as true.
        dest.writeByte((byte) (aspectLocked? 1 : 0));
    }

    public CropBundle(Parcel in) {
        // RectF's class loader lets readParcelable rebuild the rect.
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        aspectLocked = in.readByte() != 0;
    }
}
