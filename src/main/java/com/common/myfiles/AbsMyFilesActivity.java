/*
 * Hosts the media browser. onCreate builds one FileLoaderFragment for each tab type 0 to 2 and
 * gives the ViewPager an adapter and a page listener, both built with this activity. The fragments
 * list is filled before the adapter is created. hideFab runs last, after every view is found, and
 * each subclass decides what it does.
 */
package com.common.myfiles;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.landeza.giftools.R;

import java.util.ArrayList;
import java.util.List;

import app.picker.BackClickListener;
import app.picker.MyFilesPageListener;
import app.picker.MyFilesPagerAdapter;

/**
 * The device's media by kind: one tab per FileLoadTask type (0 GIFs, 1 videos, 2 images), each a
 * FileLoaderFragment. Subclasses name the preview screen and decide about the fab.
 */
public abstract class AbsMyFilesActivity extends AppCompatActivity {

    protected FloatingActionButton fab;
    protected TabLayout tabLayout;
    /**
     * Built once in onCreate. A fragment's index here equals the type passed to
     * FileLoaderFragment.newInstance and its tab position.
     */
    public final List<FileLoaderFragment> fragments = new ArrayList<>();

    public abstract void hideFab();

    public abstract Class getPreviewActivityClass();

    public static List<? extends Fragment> getFragments(AbsMyFilesActivity activity) {
        return activity.fragments;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_files);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        fab = findViewById(R.id.fab);
        tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewpager);

        // The order of the titles must match the type numbers: index 0 is GIFs, 1 videos and 2
        // images.
        String[] titles = new String[]{getString(R.string.gif), getString(R.string.video), getString(R.string.images)};
        for (int type = 0; type < titles.length; type++) {
            fragments.add(FileLoaderFragment.newInstance(type));
        }
        viewPager.setAdapter(new MyFilesPagerAdapter(this, getSupportFragmentManager(), titles));
        viewPager.addOnPageChangeListener(new MyFilesPageListener(this));
        tabLayout.setupWithViewPager(viewPager);
        hideFab();
    }
}
