/*
 * Holds the views of one DoubleWallpaperAdapter page, looked up once by id, together with the
 * adapter that created it, so listeners and runnables can reach adapter state through the holder.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;


import hd.uhd.wallpapers.best.quality.R;

public final class DoubleViewHolder extends RecyclerView.ViewHolder {
    public final DoubleWallpaperAdapter adapter;
    public final TextView dateText;
    /**
     * Receives the _1 thumbnail, while secondImage receives the _2 one.
     */
    public final ImageView firstImage;
    public final RelativeLayout imageContainer;
    /**
     * Layer that the adapter's animators move to a translationY of -800 pixels and later fade back
     * in.
     */
    public final RelativeLayout lockContainer;
    public final ProgressBar progressBar;
    public final TextClock clock;
    public final ImageView premiumBadge;
    public final ImageView secondImage;

    public DoubleViewHolder(DoubleWallpaperAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.firstImage = (ImageView) view.findViewById(R.id.double_image_one_id);
        this.secondImage = (ImageView) view.findViewById(R.id.double_image_two_id);
        this.imageContainer = (RelativeLayout) view.findViewById(R.id.image_container);
        this.clock = (TextClock) view.findViewById(R.id.frame_clock);
        this.premiumBadge = (ImageView) view.findViewById(R.id.image_premium);
        this.dateText = (TextView) view.findViewById(R.id.frame_date);
        this.lockContainer = (RelativeLayout) view.findViewById(R.id.lock_screen_container);
        this.progressBar = (ProgressBar) view.findViewById(R.id.image_download_progress_bar);
        // Clicks on the whole item view go to a DispatchingClickListener created with this holder.
        view.setOnClickListener(new app.main.DispatchingClickListener(this, 7));
    }
}
