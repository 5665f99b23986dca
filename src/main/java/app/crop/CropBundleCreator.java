/*
 * Parcelable creator that rebuilds a crop bundle through its Parcel constructor and allocates crop
 * bundle arrays of the given size.
 */
package app.crop;

import android.os.Parcel;
import android.os.Parcelable;

import com.landeza.giftools.crop.CropBundle;

public final class CropBundleCreator implements Parcelable.Creator<CropBundle> {
    @Override
    public CropBundle createFromParcel(Parcel in) {
        return new CropBundle(in);
    }

    @Override
    public CropBundle[] newArray(int size) {
        return new CropBundle[size];
    }
}
