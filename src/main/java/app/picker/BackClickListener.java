/*
 * Forwards any click on its view to the held activity's onBackPressed, so the view acts like the
 * system back key.
 */
package app.picker;

import android.view.View;

import com.common.myfiles.AbsMyFilesActivity;

public class BackClickListener implements View.OnClickListener {

  public final AbsMyFilesActivity activity;

  public BackClickListener(AbsMyFilesActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.onBackPressed();
  }
}
