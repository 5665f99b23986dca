package com.norlanex.adsdk.config;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class RewardVideoManager extends BaseAdManager {

    public RewardVideoManager() {
        super("reward video");
    }

    /**
     * A touch released on the view also requests the ad. The touch is not consumed, so the view's
     * own click action still runs.
     */
    public void showAdWhileViewClick(final Activity activity, View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showAd(activity);
                }
                return false;
            }
        });
    }
}
