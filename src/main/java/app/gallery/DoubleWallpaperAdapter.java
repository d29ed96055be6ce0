/*
 * Drives the pages of a ViewPager2, each showing two images of one wallpaper item with a date, a
 * clock and a premium badge. Every attached page gets its _1 image. The page at currentIndex is
 * also loaded in full on bind, through a chain of Glide listeners that post runnables on
 * animationHandler. Once that page's second image is ready, runnables such as
 * AnimatePreviewRunnable start a loop on the lock container that slides it up, hides it, fades it
 * back in and repeats. slideAnimator, paused and currentHolder hold the loop's state and are read
 * by autoSlideRunnable and SlideAnimationEndListener.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.RecyclerView;
import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import android.widget.TextClock;

import androidx.viewpager2.widget.ViewPager2;

import hd.uhd.wallpapers.best.quality.R;

import models.DoubleWallpaperItem;
import app.permissions.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class DoubleWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public DoubleViewHolder currentHolder;
    public ViewPager2 pager;
    /**
     * Index of the page that is loaded in full and animated; onBindViewHolder compares it with the
     * bound position.
     */
    public int currentIndex = 0;
    public int pageOffset = 0;
    /**
     * Page margins in pixels, applied to imageContainer on attach and reused to place the premium
     * badge.
     */
    public int marginTop = 6;
    public int marginBottom = 6;
    public int marginLeft = 2;
    public int marginRight = 2;
    public int clockTopMargin = 120;
    /**
     * Animator of the current loop step, replaced at each step; pauseAutoSlide cancels whichever
     * one is set.
     */
    public ObjectAnimator slideAnimator;
    public ArrayList wallpapers;
    public WallpaperSelectListener selectListener;
    public final String tag = DoubleWallpaperAdapter.class.getSimpleName();
    public final SharedPreferences prefs;
    /**
     * While true, the loop's end listeners do not chain a new step.
     */
    public boolean paused = false;
    /**
     * Holds at most one pending autoSlideRunnable, since each post is preceded by removeCallbacks.
     */
    public final Handler autoSlideHandler = new Handler(Looper.getMainLooper());
    public Object config;
    public final Runnable autoSlideRunnable = () -> {
        // One auto-slide step: the current page's lock screen slides out again.
        paused = false;
        if (currentHolder != null) {
            startSlideOutAnimation(this, currentHolder);
        }
    };
    public final Handler animationHandler = new Handler(Looper.getMainLooper());

    public DoubleWallpaperAdapter(Context context, ViewPager2 viewPager, WallpaperSelectListener selectListener, Object config) {
        this.context = context;
        this.wallpapers = new ArrayList();
        this.pager = viewPager;
        viewPager.registerOnPageChangeCallback(new DoublePageChangeCallback(this));
        this.prefs = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
        this.selectListener = selectListener;
        this.config = config;
    }

    public static void startSlideOutAnimation(DoubleWallpaperAdapter adapter, DoubleViewHolder doubleViewHolder) {
        // pauseAutoSlide cancels any running step while paused is true, so the end callbacks that
        // this cancel fires do not chain a step.
        adapter.pauseAutoSlide();
        // pauseAutoSlide also posted a delayed resume. That post is removed here and paused is
        // cleared, because this call starts the loop itself.
        adapter.autoSlideHandler.removeCallbacks(adapter.autoSlideRunnable);
        adapter.paused = false;
        adapter.slideAnimator = null;
        RelativeLayout relativeLayout = doubleViewHolder.lockContainer;
        // Each slide starts from the origin at full opacity, even if an earlier step was cancelled
        // part way.
        relativeLayout.setX(0.0f);
        relativeLayout.setY(0.0f);
        relativeLayout.setAlpha(1.0f);
        // One cycle: wait 1500 ms and move up to -800 over 600 ms. SlideAnimationEndListener then
        // waits 2000 ms and fades the layer in over 400 ms, so a full loop takes 4500 ms.
        adapter.slideAnimator = ObjectAnimator.ofFloat(relativeLayout, "translationY", -800.0f);
        adapter.slideAnimator.setDuration(600);
        adapter.slideAnimator.setStartDelay(1500);
        adapter.slideAnimator.addListener(new SlideAnimationEndListener(adapter, doubleViewHolder));
        adapter.slideAnimator.start();
    }

    @Override
    public final int getItemCount() {
        ArrayList list = wallpapers;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DoubleViewHolder holder = (DoubleViewHolder) viewHolder;
        ProgressBar progressBar = holder.progressBar;
        // Negative positions are ignored. Every other bind shows the progress bar, but images load
        // here only for the current page.
        if (i >= 0) {
            RelativeLayout layout = holder.lockContainer;
            progressBar.requestLayout();
            progressBar.post(new ShowProgressRunnable(holder, 0));
            if (currentIndex == i) {
                // autoSlideRunnable animates this holder, and the loop's end listeners check
                // against it before chaining a step.
                currentHolder = holder;
                layout.setX(0.0f);
                layout.setY(0.0f);
                layout.setAlpha(1.0f);
                loadImages(currentHolder, true);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DoubleViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.double_wallpaper_item_view, viewGroup, false));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        DoubleViewHolder holder = (DoubleViewHolder) viewHolder;
        // The container fills the page inside the configured margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        RelativeLayout imageContainer = holder.imageContainer;
        RelativeLayout lockContainer = holder.lockContainer;
        imageContainer.setLayoutParams(layoutParams);
        imageContainer.requestLayout();
        // For example, Monday 5 January formats as Mon, January 05; Locale.ENGLISH keeps the names
        // in English whatever the device locale.
        String format = new SimpleDateFormat("E, LLLL dd", Locale.ENGLISH).format(Calendar.getInstance().getTime()).toString();
        holder.dateText.setText(format);
        // Full width and content height, offset by clockTopMargin.
        RelativeLayout.LayoutParams clockParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clockParams.setMargins(0, this.clockTopMargin, 0, 0);
        TextClock textClock = holder.clock;
        textClock.setLayoutParams(clockParams);
        textClock.requestLayout();
        ImageView imageView = holder.premiumBadge;
        RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // With the default margins, the left inset is 2 + 2 * 1.75 = 5.5, truncated to 5, and the
        // top inset is 2 * 1.75 + 6 = 9.5, truncated to 9. Both insets use marginLeft for the
        // extra offset.
        badgeParams.setMargins((int) (((float) this.marginLeft) + (((float) this.marginLeft) * 1.75f)), (int) ((((float) this.marginLeft) * 1.75f) + ((float) this.marginTop)), 0, 0);
        imageView.setLayoutParams(badgeParams);
        int i = 0;
        try {
            i = Integer.parseInt(((DoubleWallpaperItem) wallpapers.get(holder.getBindingAdapterPosition())).availability);
        } catch (Exception e) {
        }
        if (i == 0 || AppUtils.isPro(prefs)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        String str = "https://cdn.example/doublewallpapers/thumbs/" + ((DoubleWallpaperItem) wallpapers.get(holder.getBindingAdapterPosition())).id + "_1" + ".jpg";
        // The lock layer is put back in place on every attach, undoing any slide left over from
        // before the view was detached.
        lockContainer.setX(0.0f);
        lockContainer.setY(0.0f);
        lockContainer.setAlpha(1.0f);
        // Only the _1 image loads here, at NORMAL priority. Its DoubleImageCallback in mode 0
        // hides the progress bar when the request ends, whether it succeeds or fails.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(str);
        DrawableTransitionOptions transition = new DrawableTransitionOptions();
        transition.crossFade();
        (((request.transition(transition)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        ).centerCrop()
        ).priority(Priority.NORMAL)
        ).listener(new DoubleImageCallback(this, holder, 0)
        ).into(holder.firstImage);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        DoubleViewHolder holder = (DoubleViewHolder) viewHolder;
        try {
            // Clearing cancels any request still in flight for these views and frees their
            // resources, so a recycled holder gets no late image. Exceptions are ignored.
            Glide.with(context).clear(holder.firstImage);
            Glide.with(context).clear(holder.secondImage);
        } catch (Exception e) {
        }
    }

    public final void pauseAutoSlide() {
        // Pausing is temporary: any pending resume is replaced by one 500 ms from now, when
        // autoSlideRunnable clears paused and restarts the loop on currentHolder.
        autoSlideHandler.removeCallbacks(autoSlideRunnable);
        paused = true;
        autoSlideHandler.postDelayed(autoSlideRunnable, 500);
        Animator animator = slideAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }

    public final void loadImages(DoubleViewHolder doubleViewHolder, boolean loadFirst) {
        // Does nothing for a holder with no adapter position, for which getBindingAdapterPosition
        // returns -1.
        if (doubleViewHolder.getBindingAdapterPosition() >= 0 && wallpapers != null) {
            StringBuilder builder = new StringBuilder("https://cdn.example/doublewallpapers/thumbs/");
            String firstUrl = builder.append(((DoubleWallpaperItem) wallpapers.get(doubleViewHolder.getBindingAdapterPosition())).id).append("_1" + ".jpg").toString();
            // For an item with id 42, the two names end in 42_1.jpg and 42_2.jpg.
            String secondUrl = "https://cdn.example/doublewallpapers/thumbs/" + ((DoubleWallpaperItem) wallpapers.get(doubleViewHolder.getBindingAdapterPosition())).id + "_2" + ".jpg";
            ProgressBar progressBar = doubleViewHolder.progressBar;
            progressBar.requestLayout();
            progressBar.post(new ShowProgressRunnable(doubleViewHolder, 1));
            Priority priority = Priority.IMMEDIATE;
            // With loadFirst, the _1 image loads first and its ThumbnailLoadListener, which holds
            // secondUrl, chains the second load. Otherwise only the _2 image is requested, and
            // DoubleImageCallback in mode 1 handles its outcome.
            if (loadFirst) {
                RequestBuilder<Drawable> request = Glide.with(context).load(firstUrl);
                DrawableTransitionOptions transition = new DrawableTransitionOptions();
                transition.crossFade();
                (((request.transition(transition).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).centerCrop()).priority(priority)).listener(new ThumbnailLoadListener(this, doubleViewHolder, secondUrl)).into(doubleViewHolder.firstImage);
                return;
            }
            RequestBuilder<Drawable> request = Glide.with(context).load(secondUrl);
            DrawableTransitionOptions transition = new DrawableTransitionOptions();
            transition.crossFade();
            (((request.transition(transition).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).centerCrop()).priority(priority)).listener(new DoubleImageCallback(this, doubleViewHolder, 1)).into(doubleViewHolder.secondImage);
        }
    }

    public final void setWallpapers(ArrayList list) {
        // Copies into the existing list rather than keeping the caller's. Passing wallpapers
        // itself would empty it before the copy, and auto-slide is paused before the list is redrawn.
        wallpapers.clear();
        wallpapers.addAll(list);
        pauseAutoSlide();
        notifyDataSetChanged();
    }
}
