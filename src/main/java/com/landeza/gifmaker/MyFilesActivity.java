/*
 * Files screen built on AbsMyFilesActivity that hides its floating button, opens items in
 * MediaPreviewActivity and recolors its tabs.
 */
package com.landeza.gifmaker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.common.myfiles.AbsMyFilesActivity;

public class MyFilesActivity extends AbsMyFilesActivity {

    @Override public void hideFab() {
        fab.setVisibility(View.GONE);
    }

    @Override public Class getPreviewActivityClass() {
        return MediaPreviewActivity.class;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int accentColor = ContextCompat.getColor(this, R.color.colorAccent);
        int textLight = ContextCompat.getColor(this, R.color.textLight);
        tabLayout.setSelectedTabIndicatorColor(accentColor);
        // Unselected tab labels use the light text color; the selected label and the indicator use
        // the accent color.
        tabLayout.setTabTextColors(textLight, accentColor);
    }
}
