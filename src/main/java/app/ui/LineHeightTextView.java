package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import hd.uhd.wallpapers.best.quality.R;

/** A TextView which applies the line height given by a text appearance. */
public final class LineHeightTextView extends AppCompatTextView {
  /**
   * Only this three-argument constructor exists, so the view is inflated from layout XML with a
   * style, never built from a context alone.
   */
  public LineHeightTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setTextAppearance(Context context, int resId) {
    super.setTextAppearance(context, resId);

    // Checked after the superclass has applied the appearance, so an opted-out theme still gets
    // every other text attribute.
    if (!a.a_2.R(
      context, R.attr.textAppearanceLineHeightEnabled, true)) {
      return; // The theme opts out of handling line height.
    }

    TypedArray textAppearance =
      context.getTheme().obtainStyledAttributes(resId, w8.a_2.y);

    // Indexes 2 and 4 are tried in that order, and the first to give a size of zero or more wins.
    int lineHeight =
      resolveDimension(getContext(), textAppearance, 2, 4);
    // Recycled as soon as the int is read; nothing below touches the array.
    textAppearance.recycle();

    // -1 means no candidate gave a size, so the line height the view already has is kept.
    if (lineHeight >= 0) {
      setLineHeight(lineHeight);
    }
  }

  /**
   * Resolve a dimension attribute resource.
   *
   * @return The dimension pixel value if found, -1 otherwise.
   */
  public static int resolveDimension(Context context, TypedArray array, int... attrs) {
    int result = -1;
    // Stops at the first attribute with a non-negative size, and later ones are never read. With
    // no attributes the result is -1.
    for (int i = 0; i < attrs.length && result < 0; i++) {
      int attr = attrs[i];
      TypedValue output = new TypedValue();
      if (array.getValue(attr, output) && output.type == TypedValue.TYPE_ATTRIBUTE) {
        // A theme attribute reference is resolved through the theme.
        TypedArray resolved =
          context.getTheme().obtainStyledAttributes(new int[] {output.data});
        // If the theme lacks the referenced attribute, -1 lets the loop try the next one.
        result = resolved.getDimensionPixelSize(0, -1);
        resolved.recycle();
      } else {
        result = array.getDimensionPixelSize(attr, -1);
      }
    }
    return result;
  }
}
