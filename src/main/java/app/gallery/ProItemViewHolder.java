/*
 * Holds the views of one purchase option row for ProProductAdapter and routes a click on the row
 * to the adapter's selectItem with the holder's position. applyHighlight restyles a row as
 * selected. It swaps the border image for the accent one and recolors the texts from theme
 * attributes. If the card is scaled, it also animates it back to normal size.
 */
package app.gallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import hd.uhd.wallpapers.best.quality.R;

public final class ProItemViewHolder extends RecyclerView.ViewHolder {
    public static final int ITEM_TYPE = 0;
    public final ProProductAdapter adapter;
    public final TextView titleText;
    public final ImageView borderImage;
    public final TextView periodText;
    public final TextView priceText;
    public final MaterialCardView card;
    public final TextView offText;
    public final TextView subText;

    public ProItemViewHolder(ProProductAdapter proProductAdapter, View view) {
        super(view);
        this.adapter = proProductAdapter;
        this.titleText = (TextView) view.findViewById(R.id.pro_item_title);
        this.priceText = (TextView) view.findViewById(R.id.pro_item_price);
        this.card = (MaterialCardView) view.findViewById(R.id.main_layout);
        this.subText = (TextView) view.findViewById(R.id.pro_item_sub);
        this.offText = (TextView) view.findViewById(R.id.pro_item_off);
        this.periodText = (TextView) view.findViewById(R.id.pro_item_period_title);
        this.borderImage = (ImageView) view.findViewById(R.id.imageView_border);
        // The position is read at click time, so it follows later moves; it is -1 when the holder
        // has no position.
        view.setOnClickListener(v -> adapter.selectItem(getBindingAdapterPosition()));
    }

    public static void applyHighlight(ProItemViewHolder proItemViewHolder) {
        // One TypedValue is reused, so each attribute is resolved again just before its data is
        // read, which is why the stroke start color is resolved twice.
        TypedValue typedValue = new TypedValue();

        Context context = proItemViewHolder.adapter.activity;
        Resources.Theme theme = context.getTheme();

        Resources resources = context.getResources();
        proItemViewHolder.borderImage.setImageDrawable(resources.getDrawable(R.drawable.in_app_pro_item_border_accent, theme));

        theme.resolveAttribute(R.attr.pro_table_pro_column_stroke_start_color, typedValue, true);
        // With resolveRefs true, data holds the resolved color value for a color attribute.
        proItemViewHolder.subText.setBackgroundColor(typedValue.data);

        theme.resolveAttribute(R.attr.colorPrimaryCopy, typedValue, true);
        proItemViewHolder.subText.setTextColor(typedValue.data);

        theme.resolveAttribute(R.attr.pro_table_pro_column_stroke_start_color, typedValue, true);
        proItemViewHolder.periodText.setTextColor(typedValue.data);
        proItemViewHolder.priceText.setTextColor(typedValue.data);
        proItemViewHolder.titleText.setTextColor(typedValue.data);

        View view = proItemViewHolder.card;

        // Only scaleX is tested, and scaleY is animated from whatever value it has. For example, a
        // card at 0.95 grows back to 1.0 over 150 ms, briefly overshooting before it settles.
        if (view.getScaleX() != 1.0f) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.setDuration(150);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.start();
        }
    }
}
