package com.landeza.gifmaker;

import android.app.Application;

import app.action.GifNavigator;
import app.editor.TaskHolder;

import com.norlanex.adsdk.Pangolin;
import com.norlanex.adsdk.config.TTAdManagerHolder;
import com.norlanex.adsdk.utils.PreferencesUtil;

/**
 * Sets up, before any screen, what the screens read: the ad wrapper's context and channel id,
 * its preferences, the editor's operations and the ad SDK.
 */
public class GifMakerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Pangolin.init(this);
        PreferencesUtil.getsInstance().init(this);
        TaskHolder.setTask(new GifNavigator());
        TTAdManagerHolder.init(this);
    }
}
