/*
 * Holds the views of one all-day preview page: the image, its container, the date and clock texts,
 * the premium badge and the progress bar. AllDayPreviewAdapter sets their layout and content on
 * attach, and ImageLoadCallback hides the progress bar through this holder. No click handling is
 * set here.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;


import hd.uhd.wallpapers.best.quality.R;

public final class PreviewHolder extends RecyclerView.ViewHolder {
    public final TextView dateText;
    public final TextView clockText;
    public final RelativeLayout container;
    public final ProgressBar progressBar;
    public final ImageView premiumBadge;
    public final ImageView image;
    public final AllDayPreviewAdapter owner;

    public PreviewHolder(AllDayPreviewAdapter allDayPreviewAdapter, View view) {
        super(view);
        this.owner = allDayPreviewAdapter;
        this.image = view.findViewById(R.id.all_imageView);
        this.container = view.findViewById(R.id.image_container);
        this.clockText = view.findViewById(R.id.frame_clock);
        this.premiumBadge = view.findViewById(R.id.image_premium);
        this.dateText = view.findViewById(R.id.frame_date);
        this.progressBar = view.findViewById(R.id.image_download_progress_bar);
    }
}
