/*
 * Item decoration giving every item the same inset, padding, on all four sides.
 */
package app.picker;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {

  public final int spacing;
  public final int padding;

  public UniformSpacingDecoration(int spacing, int padding) {
    this.spacing = spacing;
    this.padding = padding;
  }

  /**
   * Neighbouring items end up 2 × padding apart, e.g. padding 4 gives a gap of 8 between items and
   * 4 at the outer edges.
   */
  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    outRect.left = padding;
    outRect.top = padding;
    outRect.right = padding;
    outRect.bottom = padding;
  }
}
