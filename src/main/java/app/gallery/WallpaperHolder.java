package app.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.q1;

import hd.uhd.wallpapers.best.quality.R;

public final class WallpaperHolder extends q1 {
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
        // Values up to 50 are treated as unmeasured. selectedIndex takes the image's current
        // width, and further work is posted to the image's queue.
        if (adapter.selectedIndex <= 50) {
            adapter.selectedIndex = this.homeImage.getWidth();
            this.homeImage.post(new com.google.android.gms.internal.play_billing.a0_2(12, this, view, false));
        } else {
            ViewGroup.LayoutParams myLayout = view.getLayoutParams();
            // Otherwise the height comes from selectedIndex: with 200 and screenRatio 2.0,
            // round(200*2.0*1.5) gives 600.
            myLayout.height = Math.round(((float) adapter.selectedIndex) * adapter.screenRatio * 1.5f);
        }
        view.setOnClickListener(new com.google.android.material.datepicker.k_2(this, 11));
    }
}
