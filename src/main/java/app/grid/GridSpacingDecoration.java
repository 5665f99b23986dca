/*
 * Item decoration for a grid RecyclerView that leaves no outer margins and puts a spacing gap
 * between columns and rows. The offsets are balanced so every column gives up the same width.
 */
package app.grid;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  public int spacing;
  public int spanCount;
  /**
   * This flag carries state between calls. It is set after a first-column item, so the offset for
   * a middle item depends on which item was measured just before it.
   */
  public boolean pendingRight = false;

  public GridSpacingDecoration(int spacing, int spanCount) {
    this.spacing = spacing;
    this.spanCount = spanCount;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    float itemWidth = parent.getWidth();
    float span = (float) spacing * (spanCount - 1);

    // Part of the spacing each column gives up so that all items keep the same width
    int deltaRight = parent.getWidth() / spanCount - (int) ((itemWidth - span) / spanCount);
    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    if (position < spanCount) {
      outRect.top = 0;
    } else {
      outRect.top = spacing;
    }
    if (position % spanCount == 0) {
      outRect.left = 0;
      outRect.right = deltaRight;
      pendingRight = true;
    } else if ((position + 1) % spanCount == 0) {
      pendingRight = false;
      outRect.right = 0;
      outRect.left = deltaRight;
    } else {
      if (pendingRight) {
        pendingRight = false;
        // The left neighbour already took deltaRight of this gap, so this item takes the rest: 30
        // - 20 = 10 in the example, and 10 + 20 = 30 again at the last column.
        outRect.left = spacing - deltaRight;
        if ((position + 2) % spanCount == 0) {
          outRect.right = spacing - deltaRight;
        } else {
          outRect.right = spacing / 2;
        }
      } else {
        if ((position + 2) % spanCount == 0) {
          pendingRight = false;
          outRect.left = spacing / 2;
          outRect.right = spacing - deltaRight;
        } else {
          pendingRight = false;
          outRect.left = spacing / 2;
          outRect.right = spacing / 2;
        }
      }
    }
    outRect.bottom = 0;
  }
}
