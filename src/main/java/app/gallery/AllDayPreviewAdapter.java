/*
 * Feeds a ViewPager2 with one page per entry of items, where each entry is an Integer hour. Each
 * page shows that hour's thumbnail under a mock lock screen with today's date and the hour as a
 * clock. All per-page work happens when a page attaches to the window rather than on bind, and the
 * Glide request started there is cleared again on detach. ImageLoadCallback in mode 0 hides the
 * page's progress bar when the load ends. A page-change callback keeps the current and previous
 * page numbers.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;

import app.permissions.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;


public final class AllDayPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer hours, one per page; each is both the clock label and the thumbnail file name. The
     * list starts empty, so the pager shows nothing until a caller fills it.
     */
    public ArrayList items;
    public final SharedPreferences preferences;
    public Object adHelper;
    public Object loader;
    public final int albumId;
    public AllDayWallpaperPreviewActivity activity;
    public final Handler mainHandler;
    /**
     * Updated by the page callback registered in the constructor; lastPage holds the value
     * currentPage had before the latest selection.
     */
    public int currentPage = 0;
    public int lastPage = 0;
    /**
     * Pixel margins around each page's image container; the premium badge's position is derived
     * from marginLeft and marginTop as well.
     */
    public int marginTop = 6;
    public int marginBottom = 6;
    public int marginLeft = 2;
    public int marginRight = 2;
    /**
     * Top margin in pixels that pushes the clock text down from the top of the page.
     */
    public int clockTopMargin = 120;
    public ViewPager2 pager;

    public AllDayPreviewAdapter(AllDayWallpaperPreviewActivity activity, int albumId, ViewPager2 viewPager2, Object adHelper, Object loader) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.items = new ArrayList();
        this.pager = viewPager2;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Remembers the page shown and the one before it.
            @Override
            public void onPageSelected(int position) {
                lastPage = currentPage;
                currentPage = position;
            }
        });
        this.albumId = albumId;
        // Opens the app's private preferences file, named by a string resource; AppUtils.isPremium
        // reads it to decide on the badge.
        this.preferences = activity.getSharedPreferences(activity.getString(R.string.pref_label), Context.MODE_PRIVATE);
        this.adHelper = adHelper;
        this.loader = loader;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PreviewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_allday_viewpager_preview_item, viewGroup, false));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        PreviewHolder previewHolder = (PreviewHolder) viewHolder;
        // This can be RecyclerView.NO_POSITION (-1) while the adapter is changing; both
        // position-dependent steps below are then skipped, leaving the clock text and image as
        // they were.
        int position = previewHolder.getBindingAdapterPosition();
        ProgressBar progressBar = previewHolder.progressBar;
        ImageView admobBadge = previewHolder.premiumBadge;
        // The layout params are rebuilt on every attach, so a change to the margin fields takes
        // effect the next time a page attaches.
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        RelativeLayout multipleImagesContainer = previewHolder.container;
        multipleImagesContainer.setLayoutParams(layoutParams);
        multipleImagesContainer.requestLayout();
        Calendar instance = Calendar.getInstance();
        // Formats an abbreviated weekday, a standalone full month name and a two-digit day, always
        // in English. The date is taken at attach time, not bind time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, LLLL dd", Locale.ENGLISH);
        previewHolder.dateText.setText(simpleDateFormat.format(instance.getTime()).toString());
        ViewGroup.MarginLayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, this.clockTopMargin, 0, 0);
        TextView clockText = previewHolder.clockText;
        clockText.setLayoutParams(layoutParams2);
        StringBuilder sb = new StringBuilder();
        ArrayList hours = this.items;
        if (position >= 0) {
            // Pads one-digit hours: 7 gives "07:00", while 14 passes through the Serializable
            // branch unchanged and gives "14:00".
            clockText.setText(sb.append(((Integer) hours.get(position)).intValue() <= 9 ? "0" + hours.get(position) : (Serializable) hours.get(position)).append(":00").toString());
        }
        ViewGroup.MarginLayoutParams layoutParams3 = (RelativeLayout.LayoutParams) admobBadge.getLayoutParams();
        float left = this.marginLeft;
        // With the default marginLeft 2 and marginTop 6, offset is 3.5, so the badge sits at left
        // (int)5.5 = 5 and top (int)9.5 = 9 pixels.
        float offset = 1.75f * left;
        layoutParams3.setMargins((int) (left + offset), (int) (offset + this.marginTop), 0, 0);
        admobBadge.setLayoutParams(layoutParams3);
        // Premium users never see the badge. Visibility is set both ways on each attach because
        // holders are reused.
        if (AppUtils.isPremium(this.preferences)) {
            admobBadge.setVisibility(View.GONE);
        } else {
            admobBadge.setVisibility(View.VISIBLE);
        }
        if (position >= 0) {
            StringBuilder url = new StringBuilder("https://cdn-beta.example/alldaywallpapers/thumbs/");
            // The path ends in the album id, then the hour, then .jpg; for album 5 and hour 7 it
            // ends in 5/7.jpg.
            url.append(File.separator).append(this.albumId).append(File.separator);
            url.append(this.items.get(position)).append(".jpg");
            String str = url.toString();

            progressBar.requestLayout();
            // Shown before the request starts; mode 0 of ImageLoadCallback hides it again on both
            // success and failure.
            progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));

            RequestBuilder<Drawable> request = Glide.with(this.activity).load(str);

            // Loads at high priority with a cross-fade. The listener only drives the progress bar
            // and returns false, so Glide still places the image or the error state itself.
            request.transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().priority(Priority.HIGH).listener(new ImageLoadCallback(0, this, previewHolder)).into(previewHolder.image);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        PreviewHolder previewHolder = (PreviewHolder) viewHolder;
        try {
            // Cancels the page's request and releases its image so a reused holder does not show
            // the old hour. Glide.with throws for a destroyed activity, and any exception here is
            // ignored so detaching never fails.
            Glide.with(this.activity).clear(previewHolder.image);
        } catch (Exception unused) {
        }
    }
}
