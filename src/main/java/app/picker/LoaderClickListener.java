/*
 * Hands every click on its view to FileLoaderFragment.handleClick for the fragment it was built
 * with.
 */
package app.picker;

import android.view.View;

import com.common.myfiles.FileLoaderFragment;

public class LoaderClickListener implements View.OnClickListener {

  public final FileLoaderFragment fragment;

  public LoaderClickListener(FileLoaderFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    FileLoaderFragment.handleClick(fragment);
  }
}
