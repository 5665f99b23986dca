/*
 * Rebuilds ParamsGifToVideo from a Parcel through that class's Parcel constructor and creates
 * empty arrays for unmarshalling.
 */
package app.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.landeza.giftools.model.ParamsGifToVideo;

public final class ParamsGifToVideoCreator implements Parcelable.Creator<ParamsGifToVideo> {
    @Override
    public ParamsGifToVideo createFromParcel(Parcel source) {
        return new ParamsGifToVideo(source);
    }

    @Override
    public ParamsGifToVideo[] newArray(int size) {
        return new ParamsGifToVideo[size];
    }
}
