/*
 * Host contract for ImportTask: it supplies the Activity and receives the resulting Uris.
 */
package app.frames;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

public interface ImportCallback {
    Activity getActivity();
    void onUrisReady(ArrayList<Uri> uris);
}
