package com.landeza.gifmaker.main;

import android.os.Bundle;

import com.landeza.gifmaker.R;
import com.landeza.gifmaker.core.BaseActivity;
import com.norlanex.adsdk.config.FeedbackManager;
import com.norlanex.adsdk.config.PolicyManager;

/**
 * Settings: opens the user protocol, the privacy policy and the feedback dialog.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        PolicyManager.initEntry(this);
        FeedbackManager.initEntry(this);
    }
}
