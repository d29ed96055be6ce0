package app.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.q1;

import hd.uhd.wallpapers.best.quality.R;

public final class ThumbnailHolder extends q1 {
    public final WallpaperAdapter owner;
    public final ImageView premiumBadge;
    public final TextView loadingText;
    public final ImageView image;

    /**
     * Caches the thumbnail cell's image, loading text and premium badge, so WallpaperAdapter can
     * bind them without looking them up again.
     */
    public ThumbnailHolder(WallpaperAdapter wallpaperAdapter, View view) {
        super(view);
        this.owner = wallpaperAdapter;
        this.image = view.findViewById(R.id.grid_image_small);
        RelativeLayout mainRelative = view.findViewById(R.id.main_relative);
        this.loadingText = view.findViewById(R.id.tx_loading_holder);
        this.premiumBadge = view.findViewById(R.id.image_premium);
        view.setOnClickListener(new com.google.android.material.datepicker.k_2(this, 10));
    }
}
