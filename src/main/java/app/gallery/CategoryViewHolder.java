/*
 * Holds the image, title and, for one kind of list, a redirect icon of a grid cell, and attaches a
 * click listener whose mode comes from the adapter's kind. The "categories" kind uses mode 0 and
 * also looks up the redirect icon. Any other kind uses mode 1.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hd.uhd.wallpapers.best.quality.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView titleView;
    /**
     * Stays null unless the adapter kind is "categories", because only that branch looks it up.
     */
    public RelativeLayout redirectIcon;
    public final CategoryAdapter adapter;

    public CategoryViewHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        imageView = itemView.findViewById(R.id.grid_image_small);
        titleView = itemView.findViewById(R.id.tx_cat_title);

        if (adapter.kind.equals("categories")) {
            redirectIcon = itemView.findViewById(R.id.redirect_icon);
            itemView.setOnClickListener(new GridItemClickListener(this, 0));
        } else {
            itemView.setOnClickListener(new GridItemClickListener(this, 1));
        }
    }
}
