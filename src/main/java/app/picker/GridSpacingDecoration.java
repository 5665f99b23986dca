/*
 * Item spacing for a three-column grid: every item gets spacing on the left and right. The first
 * three positions get a doubled top unless they fall in the trailing partial row, and items after
 * the last full row get lastBottomSpacing at the bottom.
 */
package app.picker;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.myfiles.FileLoaderFragment;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  public final FileLoaderFragment fragment;
  public final int spacing;
  public final int lastBottomSpacing;

  public GridSpacingDecoration(FileLoaderFragment fragment, int spacing, int lastBottomSpacing) {
    this.fragment = fragment;
    this.spacing = spacing;
    this.lastBottomSpacing = lastBottomSpacing;
  }

  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int itemCount = state.getItemCount();
    // Last position of the final full row of three columns
    int lastViewPosition = 3 * (itemCount / 3) - 1;
    int position = parent.getChildAdapterPosition(view);
    if (position > lastViewPosition) {
      outRect.left = spacing;
      outRect.right = spacing;
      outRect.top = spacing;
      outRect.bottom = lastBottomSpacing;
    } else {
      if (position < 3) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing * 2;
        outRect.bottom = spacing;
      } else {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
      }
    }
  }
}
