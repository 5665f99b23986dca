/*
 * Runnable that starts the animation of the activity's GIF drawable when run, holding the activity
 * only to reach it.
 */
package app.editor;

import com.landeza.giftools.GifQuickEditActivity;

public class AnimationStarter implements Runnable {
    public final GifQuickEditActivity activity;

    public AnimationStarter(GifQuickEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GifQuickEditActivity.getGifDrawable(activity).start();
    }
}
