package app.main;

import android.support.annotation.NonNull;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a two-column layout: outer edges get full spacing and the middle gap gets spacing/2
 * from each side.
 */
public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;

    public ColumnSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position as reported by the RecyclerView for this view.
        int position = parent.getChildAdapterPosition(view); // item position
        // Example with spacing 16: the first column gets left 16 and right 8, the second gets left
        // 8 and right 16.
        if (position % spanCount == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;

        // The first row gets full top spacing at the outer edge; the gap below it stays 8 + 8 = 16
        // with spacing 16, as between the other rows.
        if (position < spanCount) {
            outRect.top = spacing;
        }
    }
}
