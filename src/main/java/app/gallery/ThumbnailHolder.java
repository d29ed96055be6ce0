/*
 * Holds one thumbnail cell for WallpaperAdapter: the image, the loading text and the premium
 * badge, found by the same ids GridImageHolder uses. A click on the cell goes to
 * DispatchingClickListener with this holder and the selector 6.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import hd.uhd.wallpapers.best.quality.R;

public final class ThumbnailHolder extends RecyclerView.ViewHolder {
    public final WallpaperAdapter owner;
    public final ImageView premiumBadge;
    public final TextView loadingText;
    public final ImageView image;

    public ThumbnailHolder(WallpaperAdapter wallpaperAdapter, View view) {
        super(view);
        this.owner = wallpaperAdapter;
        this.image = view.findViewById(R.id.grid_image_small);
        RelativeLayout mainRelative = view.findViewById(R.id.main_relative);
        this.loadingText = view.findViewById(R.id.tx_loading_holder);
        this.premiumBadge = view.findViewById(R.id.image_premium);
        view.setOnClickListener(new app.main.DispatchingClickListener(this, 6));
    }
}
