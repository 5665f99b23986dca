package com.landeza.gifmaker.core;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's own screens (preview, share).
 */
public class BaseActivity extends AppCompatActivity {
}
