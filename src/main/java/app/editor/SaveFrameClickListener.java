/*
 * Saves a frame bitmap as a PNG named after the played GIF's display name plus the frame index.
 */
package app.editor;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.landeza.giftools.AbsGifPlayerActivity;

public class SaveFrameClickListener implements DialogInterface.OnClickListener {

    public final AbsGifPlayerActivity activity;
    public final int index;
    public final Bitmap frame;

    public SaveFrameClickListener(AbsGifPlayerActivity activity, int index, Bitmap frame) {
        this.activity = activity;
        this.index = index;
        this.frame = frame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = AbsGifPlayerActivity.getMediaInfo(this.activity).getDisplayName();
        // Nothing is saved when the display name is empty.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int lastSlash = path.lastIndexOf("/");
        // Without a dot, the whole name after the last slash is kept. "clip.gif" with index 3
        // becomes "clip_3.png", while a name whose only dot sits before the last slash, as in
        // "a.b/clip", is skipped.
        int lastDot = path.contains(".") ? path.lastIndexOf(".") : path.length();
        if (lastDot <= lastSlash) {
            return;
        }
        String name = path.substring(lastSlash + 1, lastDot) + "_" + this.index + ".png";
        this.activity.getConnector().saveBitmap(this.activity, this.frame, name);
    }
}
