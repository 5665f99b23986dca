/*
 * Gives every item in the frame list the same spacing on all four sides.
 */
package app.editor;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.support.annotation.NonNull;

import com.landeza.giftools.AbsGifFrameExtractActivity;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final AbsGifFrameExtractActivity activity;
    public final int spacing;

    public SpacingDecoration(AbsGifFrameExtractActivity activity, int spacing) {
        this.activity = activity;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each side is set rather than added to, so these values replace the super call's offsets;
        // neighbouring items end up two spacings apart because each contributes its own margin.
        outRect.left = this.spacing;
        outRect.right = this.spacing;
        outRect.top = this.spacing;
        outRect.bottom = this.spacing;
    }
}
