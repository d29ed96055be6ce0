/*
 * Holds one cell of DoubleGridAdapter showing a home-screen image, a lock-screen image and a
 * premium badge, and sizes the cell's height from the home image's width. The adapter's
 * selectedIndex stores that measured width so later holders can reuse it; until it is above 50,
 * each new holder measures again after layout. Clicks go to DispatchingClickListener with selector
 * 11.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import hd.uhd.wallpapers.best.quality.R;

public final class WallpaperHolder extends RecyclerView.ViewHolder {
    public final ImageView lockImage;
    public final ImageView premiumBadge;
    public final ImageView homeImage;
    public final DoubleGridAdapter owner;

    public WallpaperHolder(DoubleGridAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        this.homeImage = view.findViewById(R.id.imageView_home);
        this.lockImage = view.findViewById(R.id.imageView_lock);
        this.premiumBadge = view.findViewById(R.id.image_premium);
        // Before layout getWidth returns 0, so the post waits until the image has been measured.
        // For example, a width of 300 and a screenRatio of 2.0 give round(300 × 2.0 × 1.5) = 900
        // pixels.
        if (adapter.selectedIndex <= 50) {
            adapter.selectedIndex = this.homeImage.getWidth();
            this.homeImage.post(() -> {
                // Measured now: the row height follows the image width, as below.
                adapter.selectedIndex = this.homeImage.getWidth();
                ViewGroup.LayoutParams measuredLayout = view.getLayoutParams();
                measuredLayout.height = Math.round(((float) adapter.selectedIndex) * adapter.screenRatio * 1.5f);
                view.setLayoutParams(measuredLayout);
            });
        } else {
            ViewGroup.LayoutParams myLayout = view.getLayoutParams();
            myLayout.height = Math.round(((float) adapter.selectedIndex) * adapter.screenRatio * 1.5f);
        }
        view.setOnClickListener(new app.main.DispatchingClickListener(this, 11));
    }
}
