/*
 * Gives every RecyclerView item the same pixel margin on each side: horizontalSpacing left and
 * right, verticalSpacing top and bottom.
 */
package app.permissions;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(
        final Rect outRect,
        final View view,
        final RecyclerView parent,
        final RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // Margins of neighbouring items add up: a horizontalSpacing of 8 leaves 16 pixels between
      // two items but only 8 at the list edge.
      outRect.left = horizontalSpacing;
      outRect.right = horizontalSpacing;
      outRect.bottom = verticalSpacing;
      outRect.top = verticalSpacing;
    }
}
