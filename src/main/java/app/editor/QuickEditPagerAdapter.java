/*
 * Pager adapter that returns fragments from a supplied list by position, with titles from a
 * parallel array. The page count comes from the titles, so the list must hold at least as many
 * fragments as there are titles.
 */
package app.editor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.landeza.giftools.GifQuickEditActivity;

import java.util.ArrayList;

import android.support.annotation.Nullable;

public class QuickEditPagerAdapter extends FragmentPagerAdapter {
    public final String[] titles;
    public final ArrayList fragments;
    public final GifQuickEditActivity activity;

    public QuickEditPagerAdapter(GifQuickEditActivity activity, FragmentManager fragmentManager, ArrayList fragmentList, String[] pageTitles) {
        super(fragmentManager);
        this.activity = activity;
        this.fragments = fragmentList;
        this.titles = pageTitles;
    }

    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is untyped, so each entry is cast to Fragment here.
        return (Fragment) fragments.get(position);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
