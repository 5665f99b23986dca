/*
 * Rebuilds GIFCompressParams from a Parcel through that class's Parcel constructor and creates
 * empty arrays for unmarshalling.
 */
package app.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.landeza.giftools.model.GIFCompressParams;

public final class GifCompressParamsCreator implements Parcelable.Creator<GIFCompressParams> {
    @Override
    public GIFCompressParams createFromParcel(Parcel source) {
        return new GIFCompressParams(source);
    }

    @Override
    public GIFCompressParams[] newArray(int size) {
        return new GIFCompressParams[size];
    }
}
