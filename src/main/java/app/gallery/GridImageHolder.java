/*
 * Holds the views of one grid cell for GridImageAdapter, which reads image, loadingText and
 * premiumBadge when binding, attaching and reporting failures. A click anywhere on the cell goes
 * to DispatchingClickListener with this holder and the selector 20.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import hd.uhd.wallpapers.best.quality.R;

public final class GridImageHolder extends RecyclerView.ViewHolder {
    public final GridImageAdapter owner;
    public final ImageView premiumBadge;
    public final TextView loadingText;
    public final ImageView image;

    public GridImageHolder(GridImageAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        this.image = view.findViewById(R.id.grid_image_small);
        view.findViewById(R.id.main_relative);
        this.loadingText = view.findViewById(R.id.tx_loading_holder);
        this.premiumBadge = view.findViewById(R.id.image_premium);
        view.setOnClickListener(new app.main.DispatchingClickListener(this, 20));
    }
}
