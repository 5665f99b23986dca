/*
 * Passes each frame pulled from a video by VideoFrameExtractor into GifMakerTask's frame pipeline.
 * It reads the task's current frame width and height on every call.
 */
package app.maker;

import android.graphics.Bitmap;

import app.maker.frame.video.VideoFrameExtractor;

public class FrameCallback implements VideoFrameExtractor.Callback {
    private final GifMakerTask callbackTarget;

    public FrameCallback(GifMakerTask callbackTarget) {
        this.callbackTarget = callbackTarget;
    }

    @Override
    public void onFrame(Bitmap bitmap, int index) {
        // Width and height are read from the task on each frame, so they must already be set by
        // makeGif before extraction starts.
        callbackTarget.drawFrame(bitmap, index, callbackTarget.getFrameWidth(), callbackTarget.getFrameHeight());
    }
}
