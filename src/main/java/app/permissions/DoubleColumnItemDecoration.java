package app.permissions;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hd.uhd.wallpapers.best.quality.R;

public final class DoubleColumnItemDecoration extends RecyclerView.ItemDecoration {
  public final Resources resources;

  public DoubleColumnItemDecoration(final Resources resources) {
    this.resources = resources;
  }

  @Override
  public void getItemOffsets(
      final Rect outRect ,
      final View view ,
      final RecyclerView parent ,
      final RecyclerView.State state ) {
    // Get View position
    final int position = parent.getChildAdapterPosition(view);
    // Example with card radius r: column 0 gets left -r and right 8; column 1 gets left 8 and
    // right -r. The gap between columns is 16 px and the outer edges extend by r.
    final int spacing = 16;
    // Column number for current View
    // this value alternates on 0 and 1 automatically
    final int column = position % 2;
    // Calculate left and right offsets
    outRect.left = spacing * column / 2 - (column != 0 ? 0 : resources.getDimensionPixelSize(R.dimen.double_card_radius));
    outRect.right = spacing - (column + 1) * spacing / 2 - (column != 0
            ? resources.getDimensionPixelSize(R.dimen.double_card_radius) : 0);
    // Items below the first row get a top margin
    if (position >= 2) {
      outRect.top = spacing;
      // Items in the last two positions pull their bottom edge up by the card radius
      if ((parent.getAdapter() != null) && (position >= (parent.getAdapter().getItemCount() - 2))
      ) {
        outRect.bottom = -resources.getDimensionPixelSize(R.dimen.double_card_radius);
      }
    } else {
      // The first two items pull their top edge up by the card radius.
      outRect.top =
              -resources.getDimensionPixelSize(R.dimen.double_card_radius);
    }
  }
}
