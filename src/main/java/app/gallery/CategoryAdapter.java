/*
 * Lists either image categories or other apps in a RecyclerView, chosen by the kind string.
 * "categories" uses the cover-image layout and a four-mirror image load; any other kind uses the
 * app layout and a single icon load. Each row shows the item's name, and category rows also show a
 * redirect icon when the item has a package name. For premium users the categories list is
 * filtered once in the constructor into a new list, so later changes to the caller's list do not
 * reach it.
 */
package app.gallery;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import hd.uhd.wallpapers.best.quality.R;

import models.CategoryItem;

import app.permissions.AppUtils;


import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Holds CategoryItem objects. This is either the caller's list itself or, for premium users
     * viewing categories, a new filtered list.
     */
    public final List items;
    public final LayoutInflater inflater;
    public final SharedPreferences preferences;
    /**
     * Any value other than "categories" selects the app-list mode for both layout and image
     * loading.
     */
    public final String kind;

    public CategoryAdapter(Context context, ArrayList arrayList, String kind, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        // Filtering happens only when both conditions hold: the user is premium and the kind is
        // "categories". Every other combination keeps the caller's list as given.
        if (!AppUtils.isPremium(preferences) || !kind.equals("categories")) {
            this.items = arrayList;
        } else {
            // Premium users only get categories without a link
            this.items = new ArrayList<>();
            for (Object obj : arrayList) {
                CategoryItem item = (CategoryItem) obj;
                // Keeps an item only if its packageName is null or has no characters; the three
                // tests overlap, so any non-empty name drops the item.
                if (item.packageName == null || item.packageName.isEmpty() || item.packageName.length() <= 0) {
                    this.items.add(item);
                }
            }
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.kind = kind;
    }

    /**
     * Starts with an empty categories list that nothing in this class fills, so getItemCount
     * returns 0 until a caller adds to items.
     */
    public CategoryAdapter(Context context, SharedPreferences preferences) {
        this.context = context;
        this.items = new ArrayList();
        this.preferences = preferences;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.kind = "categories";
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        TextView titleView = categoryViewHolder.titleView;
        View nextImage = categoryViewHolder.redirectIcon;
        ImageView mainPreviewImage = categoryViewHolder.imageView;
        // The position is read once here; the calls below ask the holder again for the same
        // position.
        int holder = categoryViewHolder.getBindingAdapterPosition();
        List list = this.items;
        titleView.setText(((CategoryItem) list.get(holder)).name);
        if (!this.kind.equals("categories")) {
            // App mode makes one icon request named after the item id plus .png, with no fallback.
            // The early return leaves the redirect icon untouched.
            StringBuilder builder = new StringBuilder("https://cdn-alpha.example/more_apps/");
            String string = builder.append(((CategoryItem) list.get(categoryViewHolder.getBindingAdapterPosition())).id).append(".png").toString();
            Glide.with(this.context).load(string).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate().into(mainPreviewImage);
            return;
        }
        // Builds four cover-image addresses from the same id that differ only in host. They are
        // tried in this order: www primary, www secondary, primary, secondary, and each later one
        // runs only if the one before it fails.
        StringBuilder primaryBuilder = new StringBuilder("https://cdn-alpha.example/coverImages/");
        primaryBuilder.append(((CategoryItem) list.get(categoryViewHolder.getBindingAdapterPosition())).id);
        String primaryPath = primaryBuilder.toString();
        StringBuilder secondaryBuilder = new StringBuilder("https://cdn-beta.example/coverImages/");
        secondaryBuilder.append(((CategoryItem) list.get(categoryViewHolder.getBindingAdapterPosition())).id);
        String secondaryPath = secondaryBuilder.toString();
        StringBuilder wwwPrimaryBuilder = new StringBuilder("https://www.cdn-alpha.example/coverImages/");
        wwwPrimaryBuilder.append(((CategoryItem) list.get(categoryViewHolder.getBindingAdapterPosition())).id);
        String wwwPrimaryPath = wwwPrimaryBuilder.toString();
        StringBuilder wwwSecondaryBuilder = new StringBuilder("https://www.cdn-beta.example/coverImages/");
        wwwSecondaryBuilder.append(((CategoryItem) list.get(categoryViewHolder.getBindingAdapterPosition())).id);
        String wwwSecondaryPath = wwwSecondaryBuilder.toString();
        // Each mirror is the fallback of the one before it
        Glide.with(this.context).load(wwwPrimaryPath).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate().error(Glide.with(this.context).load(wwwSecondaryPath).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate().error(Glide.with(this.context).load(primaryPath).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate().error(Glide.with(this.context).load(secondaryPath).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate()))).into(mainPreviewImage);
        // Shows the redirect icon for items that carry a package name; otherwise a reused holder
        // is reset to GONE.
        if (!((CategoryItem) list.get(categoryViewHolder.getBindingAdapterPosition())).packageName.equals("")) {
            nextImage.setVisibility(View.VISIBLE);
        } else {
            nextImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = this.inflater;
        // The kind picks the row layout; inflating with attachToRoot false lets RecyclerView add
        // the view itself.
        return new CategoryViewHolder(this, this.kind.equals("categories") ?
                layoutInflater.inflate(R.layout.cat_image_view, viewGroup, false) :
                layoutInflater.inflate(R.layout.more_apps_view, viewGroup, false));
    }
}
