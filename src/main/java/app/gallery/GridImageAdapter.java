/*
 * Shows wallpaper thumbnails in a RecyclerView grid. Binding only sets the loading text and the
 * premium badge. The image request starts when a cell attaches to the window and is cleared when
 * it detaches, so only attached cells hold requests. Four thumbnail hosts are tried in a fixed
 * chain, and ImageLoadCallback in its default mode writes the failure text into the cell. The
 * constructors differ only in the context type and in whether they take the caller's list or start
 * empty; replaceItems swaps the contents in place.
 */
package app.gallery;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hd.uhd.wallpapers.best.quality.R;

import app.permissions.AppUtils;


import models.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public final class GridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SharedPreferences preferences;
    public final Context context;
    public final LayoutInflater inflater;
    public final IntentLauncher listener;
    /**
     * The four thumbnail base addresses are null until the first attach, and every attach assigns
     * them again.
     */
    public String primaryUrl;
    public final Handler mainHandler;
    public String secondaryUrl;
    public String primaryWwwUrl;
    public String secondaryWwwUrl;
    /**
     * Holds WallpaperItem objects. The first constructor keeps the caller's list itself, so
     * replaceItems also changes that list.
     */
    public final ArrayList items;

    public GridImageAdapter(Activity activity, ArrayList arrayList, IntentLauncher intentLauncher) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = activity;
        this.items = arrayList;
        this.listener = intentLauncher;
        this.preferences = activity.getSharedPreferences(activity.getString(R.string.pref_label), Context.MODE_PRIVATE);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * For a fragment's grid: the launcher opens the tapped image for the fragment.
     */
    public GridImageAdapter(Context context, IntentLauncher launchListener) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.items = new ArrayList();
        this.listener = launchListener;
        this.preferences = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same setup as the Context constructor; passing an AppCompatActivity selects this overload.
     */
    public GridImageAdapter(AppCompatActivity activity, IntentLauncher intentLauncher) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.items = new ArrayList();
        this.context = activity;
        this.listener = intentLauncher;
        this.preferences = activity.getSharedPreferences(activity.getString(R.string.pref_label), Context.MODE_PRIVATE);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GridImageHolder imageHolder = (GridImageHolder) viewHolder;
        TextView loadingText = imageHolder.loadingText;
        ImageView premiumBadge = imageHolder.premiumBadge;
        // Reset on each bind so a reused cell does not keep an earlier failure message;
        // ImageLoadCallback replaces it with FAILED TO LOAD when the load fails.
        loadingText.setText("LOADING");
        // The badge shows only for items whose av is 3, and only while the user is not premium.
        // Both branches run because holders are reused.
        if (((WallpaperItem) this.items.get(i)).av != 3 || AppUtils.isPremium(this.preferences)) {
            premiumBadge.setVisibility(View.GONE);
        } else {
            premiumBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GridImageHolder(this, this.inflater.inflate(R.layout.grid_image_view, viewGroup, false));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        GridImageHolder imageHolder = (GridImageHolder) viewHolder;
        // These fields are reassigned on each attach, so any other value stored in them is
        // overwritten before use.
        this.primaryUrl = "https://cdn-alpha.example/images/small/";
        this.secondaryUrl = "https://cdn-beta.example/images/small/";
        this.primaryWwwUrl = "https://www.cdn-alpha.example/images/small/";
        this.secondaryWwwUrl = "https://www.cdn-beta.example/images/small/";
        StringBuilder primaryBuilder = new StringBuilder();
        String str = this.primaryUrl;
        ArrayList arrayList = this.items;
        primaryBuilder.append(str);
        // The thumbnail address is the base plus the item's id, with no extension added.
        primaryBuilder.append(((WallpaperItem) arrayList.get(imageHolder.getBindingAdapterPosition())).id);
        String primaryPath = primaryBuilder.toString();

        StringBuilder secondaryBuilder = new StringBuilder();
        secondaryBuilder.append(this.secondaryUrl);
        secondaryBuilder.append(((WallpaperItem) arrayList.get(imageHolder.getBindingAdapterPosition())).id);
        String secondaryPath = secondaryBuilder.toString();

        StringBuilder wwwPrimaryBuilder = new StringBuilder();
        wwwPrimaryBuilder.append(this.primaryWwwUrl);
        wwwPrimaryBuilder.append(((WallpaperItem) arrayList.get(imageHolder.getBindingAdapterPosition())).id);
        String wwwPrimaryPath = wwwPrimaryBuilder.toString();

        StringBuilder wwwSecondaryBuilder = new StringBuilder();
        wwwSecondaryBuilder.append(this.secondaryWwwUrl);
        wwwSecondaryBuilder.append(((WallpaperItem) arrayList.get(imageHolder.getBindingAdapterPosition())).id);
        // Hosts are tried in this order: secondary, primary, www secondary, www primary, all at
        // immediate priority. Only the last request carries the listener, so FAILED TO LOAD
        // appears only after all four fail, and a success on an earlier host reports nothing.
        String wwwSecondaryPath = wwwSecondaryBuilder.toString();

        // Each mirror is the fallback of the one before it
        Glide.with(this.context).load(secondaryPath).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate().transition(DrawableTransitionOptions.withCrossFade()).priority(Priority.IMMEDIATE).error(Glide.with(this.context).load(primaryPath).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).priority(Priority.IMMEDIATE).dontAnimate().error(Glide.with(this.context).load(wwwSecondaryPath).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().dontAnimate().error(Glide.with(this.context).load(wwwPrimaryPath).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().dontAnimate().listener(new ImageLoadCallback(2, this, imageHolder))))).into(imageHolder.image);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        GridImageHolder imageHolder = (GridImageHolder) viewHolder;
        try {
            // Cancels the cell's request and frees its image before the holder is reused. Any
            // exception is ignored, such as the one Glide.with throws for a destroyed activity.
            Glide.with(this.context).clear(imageHolder.image);
        } catch (Exception unused) {
        }
    }

    /**
     * Clears and refills the same list object, then redraws every cell. The entries passed in must
     * be WallpaperItem, since binding casts them.
     */
    public final void replaceItems(List list) {
        ArrayList arrayList = this.items;
        arrayList.size();
        arrayList.clear();
        arrayList.addAll(list);
        notifyDataSetChanged();
    }
}
