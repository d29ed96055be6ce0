/*
 * Feeds a grid in which each cell shows a premium badge and two thumbnails of one item, suffixed
 * _1 and _2, which Glide fetches into the cell's lock and home image views. The wallpapers list
 * starts empty and this class never fills it. Bind reads the list by position and casts each
 * element to DoubleWallpaperItem. The constructor measures the display once and keeps the ratio of
 * its long side to its short side. selectedIndex is handed to each crop transformation when a cell
 * is bound.
 */
package app.gallery;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import android.content.Context;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;


import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import models.DoubleWallpaperItem;
import app.permissions.AppUtils;
import app.permissions.BitmapCropTransformation;

import java.util.ArrayList;

public final class DoubleGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final WallpaperSelectListener clickListener;
    public final ArrayList wallpapers = new ArrayList();
    public final LayoutInflater inflater;
    public final SharedPreferences prefs;
    /**
     * Long side over short side of the real display size, so the value is the same in portrait and
     * landscape and is always at least 1.
     */
    public final float screenRatio;
    /**
     * Passed to both BitmapCropTransformation instances on each bind, so a change affects only
     * cells bound afterwards.
     */
    public int selectedIndex = -1;

    public DoubleGridAdapter(Activity activity, SharedPreferences preferences, WallpaperSelectListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prefs = preferences;

        Display defaultDisplay;
        // API 30 deprecates WindowManager.getDefaultDisplay, so newer versions look up the default
        // display through DisplayManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            defaultDisplay = activity.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        } else {
            defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }

        Point size = new Point();
        defaultDisplay.getRealSize(size);

        // For example, a 1080 x 2400 display in portrait gives 2400 / 1080, about 2.22, and the
        // same display in landscape gives the same ratio.
        if (size.y > size.x) {
            this.screenRatio = ((float) size.y) / ((float) size.x);
        } else {
            this.screenRatio = ((float) size.x) / ((float) size.y);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int premium;
        WallpaperHolder holder = (WallpaperHolder) viewHolder;
        ImageView premiumBadge = holder.premiumBadge;
        int position = holder.getBindingAdapterPosition();
        ArrayList arrayList = wallpapers;
        try {
            // A missing or non-numeric availability counts as 0. The badge then shows only for a
            // nonzero value while AppUtils.isPro is false.
            premium = Integer.parseInt(((DoubleWallpaperItem) arrayList.get(position)).availability);
        } catch (Exception e) {
            premium = 0;
        }
        if (premium == 0 || AppUtils.isPro(prefs)) {
            premiumBadge.setVisibility(View.GONE);
        } else {
            premiumBadge.setVisibility(View.VISIBLE);
        }

        String str = "https://cdn.example/doublewallpapers/thumbs/";

        StringBuilder firstBuilder = new StringBuilder(str);
        // Both URLs share the item id and differ only in the _1 and _2 suffix; the _1 image goes
        // to lockImage and the _2 image to homeImage.
        String string1 = firstBuilder.append(((DoubleWallpaperItem) arrayList.get(i)).id).append("_1.jpg").toString();

        StringBuilder secondBuilder = new StringBuilder(str);
        String string2 = secondBuilder.append(((DoubleWallpaperItem) arrayList.get(i)).id).append("_2.jpg").toString();

        // The lock image loads at NORMAL priority while MainActivity.isFirstLaunch is set, otherwise
        // at HIGH. The home image below always loads at HIGH.
        RequestBuilder<Drawable> request = (Glide.with(activity)
                .load(string1).centerCrop()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        DrawableTransitionOptions transition = new DrawableTransitionOptions();
        transition.crossFade();

        (((request.transition(transition)
                .priority(MainActivity.isFirstLaunch ? Priority.NORMAL : Priority.HIGH))
                .set(HttpGlideUrlLoader.TIMEOUT, 60000))
                .transform(new BitmapCropTransformation(true, selectedIndex), new CenterCrop())).into(holder.lockImage);

        // Differs from the lock request only in the _2 URL, the false crop flag and the priority.
        RequestBuilder<Drawable> secondRequest = (Glide.with(activity).load(string2).centerCrop()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        DrawableTransitionOptions secondTransition = new DrawableTransitionOptions();
        secondTransition.crossFade();

        (((secondRequest.transition(secondTransition)
                .priority(Priority.HIGH))
                .set(HttpGlideUrlLoader.TIMEOUT, 60000))
                .transform(new BitmapCropTransformation(false, selectedIndex), new CenterCrop())).into(holder.homeImage);
    }

    @Override
    public final int getItemCount() {
        return this.wallpapers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        return new WallpaperHolder(this, inflater.inflate(R.layout.layout_double_grid, viewGroup, false));
    }
}
