/*
 * Pager adapter whose pages come from the fragment list the activity exposes through
 * AbsMyFilesActivity.getFragments, read anew on each call, with tab titles taken from a fixed
 * array at the same index.
 */
package app.picker;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.common.myfiles.AbsMyFilesActivity;

public class MyFilesPagerAdapter extends FragmentPagerAdapter {

  public final AbsMyFilesActivity activity;
  public final String[] titles;

  public MyFilesPagerAdapter(AbsMyFilesActivity activity, FragmentManager fm, String[] titles) {
    super(fm);
    this.activity = activity;
    this.titles = titles;
  }

  @Override public int getCount() {
    return AbsMyFilesActivity.getFragments(activity).size();
  }

  @Override public Fragment getItem(int position) {
    return AbsMyFilesActivity.getFragments(activity).get(position);
  }

  /**
   * titles needs at least as many entries as there are fragments, or this lookup throws
   * ArrayIndexOutOfBoundsException.
   */
  @Nullable @Override public CharSequence getPageTitle(int position) {
    return titles[position];
  }
}
