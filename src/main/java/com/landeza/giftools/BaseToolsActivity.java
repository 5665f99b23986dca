package com.landeza.giftools;

import android.support.v7.app.AppCompatActivity;

import app.editor.GifOperations;
import app.editor.TaskHolder;

/**
 * Base of the GIF tool screens. Results, ads and saving go through the app's GifOperations, which
 * the app sets in TaskHolder when it starts.
 */
public class BaseToolsActivity extends AppCompatActivity {

    public GifOperations getToolsHandler() {
        return TaskHolder.getTask();
    }

    public GifOperations getAdManager() {
        return TaskHolder.getTask();
    }

    public GifOperations getConnector() {
        return TaskHolder.getTask();
    }

    /**
     * Places the screen's ad container; screens without one do nothing.
     */
    public void setupAd() {
    }

    /**
     * Called once the screen's views are set up; nothing more by default.
     */
    public void onViewsReady() {
    }
}
