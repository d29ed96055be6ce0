/*
 * Caches the preview row and premium badge of one all-day item, so the adapter's bind step can
 * fill the row with hour cards and toggle the badge without looking the views up again.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import hd.uhd.wallpapers.best.quality.R;

public final class DayItemViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout layoutPreview;
    public final ImageView premiumBadge;

    public DayItemViewHolder(View itemView) {
        super(itemView);

        layoutPreview = itemView.findViewById(R.id.linear_layout_preview);
        premiumBadge = itemView.findViewById(R.id.image_premium);
    }
}
