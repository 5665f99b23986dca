/*
 * Page-change listener holding an activity; on page selection it only runs the base
 * SimpleOnPageChangeListener behaviour, which does nothing.
 */
package app.picker;

import android.support.v4.view.ViewPager;

import com.common.myfiles.AbsMyFilesActivity;

public class MyFilesPageListener extends ViewPager.SimpleOnPageChangeListener {

  public final AbsMyFilesActivity activity;

  public MyFilesPageListener(AbsMyFilesActivity activity) {
    this.activity = activity;
  }

  @Override public void onPageSelected(int position) {
    super.onPageSelected(position);
  }
}
