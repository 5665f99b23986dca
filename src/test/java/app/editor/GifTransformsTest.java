/*
 * Compresses a 40 by 20 two-frame GIF at half scale. It checks that both frames survive at 20 by
 * 10, with the second frame's colour and 300 ms delay intact, after the params have made a Parcel
 * round trip.
 */
package app.editor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;

import com.landeza.giftools.GifToolsTest;
import com.landeza.giftools.model.GIFCompressParams;

import host.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifTransformsTest {

    @Before
    public void setUp() {
        Host.install();
    }

    @Test
    public void compressAtHalfScaleHalvesBothSidesAndKeepsTheFrames() throws Exception {
        Uri gif = Host.importMedia("big.gif", Host.gif(40, 20, new int[]{100, 300}, Color.RED, Color.BLUE));
        GIFCompressParams params = new GIFCompressParams(40, 20, gif);
        params.scalePercent = 50;
        params.quality = 100;
        // The params travel as they would in an intent.
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading, or createFromParcel would start past the
        // written data.
        parcel.setDataPosition(0);
        params = GIFCompressParams.CREATOR.createFromParcel(parcel);

        int[] delays = new int[2];
        List<Bitmap> frames = GifToolsTest.frames(GifTransforms.compress(RuntimeEnvironment.getApplication(), params, null), delays);
        assertEquals(2, frames.size());
        assertEquals(20, frames.get(0).getWidth());
        assertEquals(10, frames.get(0).getHeight());
        // (10, 5) is the centre of the 20 by 10 frame, so this checks that the second frame's
        // colour survived scaling.
        assertEquals(Color.BLUE, frames.get(1).getPixel(10, 5));
        assertEquals(300, delays[1]);
    }
}
