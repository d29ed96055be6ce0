package app.gallery;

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
import androidx.recyclerview.widget.n0_2;
import androidx.recyclerview.widget.q1;

import hd.uhd.wallpapers.best.quality.R;

import app.permissions.AppUtils;

import app.settings.listeners.LaunchListener;

import app.models.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of wallpaper thumbnails. Each cell tries four mirrors of images/small and marks
 * premium-only items.
 */
public final class GridImageAdapter extends n0_2 {
    public final SharedPreferences preferences;
    public final Context context;
    public final LayoutInflater inflater;
    public final IntentLauncher listener;
    public String primaryUrl;
    public final Handler mainHandler;
    public String secondaryUrl;
    public String primaryWwwUrl;
    public String secondaryWwwUrl;
    public final ArrayList items;

    public GridImageAdapter(Activity activity, ArrayList arrayList, IntentLauncher intentLauncher) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = activity;
        // Keeps the caller's list itself, so replaceItems clears and refills that same list.
        this.items = arrayList;
        this.listener = intentLauncher;
        this.preferences = activity.getSharedPreferences(activity.getString(R.string.pref_label), 0);
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    /**
     * The LaunchListener is stored as the IntentLauncher.
     */
    public GridImageAdapter(Context context, LaunchListener launchListener) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.items = new ArrayList();
        this.listener = launchListener;
        this.preferences = context.getSharedPreferences(context.getString(R.string.pref_label), 0);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public GridImageAdapter(AppCompatActivity activity, IntentLauncher intentLauncher) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.items = new ArrayList();
        this.context = activity;
        this.listener = intentLauncher;
        this.preferences = activity.getSharedPreferences(activity.getString(R.string.pref_label), 0);
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    @Override
    public final int a() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final void e(q1 viewHolder, int i) {
        GridImageHolder imageHolder = (GridImageHolder) viewHolder;
        TextView loadingText = imageHolder.loadingText;
        ImageView premiumBadge = imageHolder.premiumBadge;
        loadingText.setText("LOADING");
        // The badge shows only for type 3 items when the user is not premium.
        if (((WallpaperItem) this.items.get(i)).type != 3 || AppUtils.isPremium(this.preferences)) {
            premiumBadge.setVisibility(8);
        } else {
            premiumBadge.setVisibility(0);
        }
    }

    @Override
    public final q1 f(ViewGroup viewGroup) {
        return new GridImageHolder(this, this.inflater.inflate(R.layout.grid_image_view, viewGroup, false));
    }

    @Override
    public final void i(q1 viewHolder) {
        GridImageHolder imageHolder = (GridImageHolder) viewHolder;
        // The prefixes are reassigned on every call, so values written to these fields elsewhere
        // never reach the URLs built here.
        this.primaryUrl = "https://cdn-alpha.example/images/small/";
        this.secondaryUrl = "https://cdn-beta.example/images/small/";
        this.primaryWwwUrl = "https://www.cdn-alpha.example/images/small/";
        this.secondaryWwwUrl = "https://www.cdn-beta.example/images/small/";
        StringBuilder primaryBuilder = new StringBuilder();
        String str = this.primaryUrl;
        ArrayList arrayList = this.items;
        primaryBuilder.append(str);
        primaryBuilder.append(((WallpaperItem) arrayList.get(imageHolder.c())).fileName);
        String primaryPath = primaryBuilder.toString();

        StringBuilder secondaryBuilder = new StringBuilder();
        secondaryBuilder.append(this.secondaryUrl);
        secondaryBuilder.append(((WallpaperItem) arrayList.get(imageHolder.c())).fileName);
        String secondaryPath = secondaryBuilder.toString();

        StringBuilder wwwPrimaryBuilder = new StringBuilder();
        wwwPrimaryBuilder.append(this.primaryWwwUrl);
        wwwPrimaryBuilder.append(((WallpaperItem) arrayList.get(imageHolder.c())).fileName);
        String wwwPrimaryPath = wwwPrimaryBuilder.toString();

        StringBuilder wwwSecondaryBuilder = new StringBuilder();
        wwwSecondaryBuilder.append(this.secondaryWwwUrl);
        wwwSecondaryBuilder.append(((WallpaperItem) arrayList.get(imageHolder.c())).fileName);
        String wwwSecondaryPath = wwwSecondaryBuilder.toString();

        // Each mirror is the fallback of the one before it
        com.bumptech.glide.b_2.e(this.context).q(secondaryPath).e(c6.n_2.e).t().f().J(new l6.b_2().b()).n(com.bumptech.glide.f_2.IMMEDIATE).E(com.bumptech.glide.b_2.b(this.context).b(this.context).q(primaryPath).e(c6.n_2.e).t().J(new l6.b_2().b()).n(com.bumptech.glide.f_2.IMMEDIATE).f().E(com.bumptech.glide.b_2.b(this.context).b(this.context).q(wwwSecondaryPath).e(c6.n_2.e).n(com.bumptech.glide.f_2.IMMEDIATE).J(new l6.b_2().b()).t().f().E(com.bumptech.glide.b_2.b(this.context).b(this.context).q(wwwPrimaryPath).e(c6.n_2.e).n(com.bumptech.glide.f_2.IMMEDIATE).J(new l6.b_2().b()).t().f().H(new ImageLoadCallback(2, this, imageHolder))))).F(imageHolder.image);
    }

    @Override
    public final void j(q1 viewHolder) {
        GridImageHolder imageHolder = (GridImageHolder) viewHolder;
        // Exceptions from clearing the image are swallowed, so this call never throws.
        try {
            com.bumptech.glide.b_2.e(this.context).m(imageHolder.image);
        } catch (Exception unused) {
        }
    }

    /**
     * Replaces the contents in place and keeps the same list object. Passing this.items itself
     * leaves it empty, since clear runs before addAll.
     */
    public final void replaceItems(List list) {
        ArrayList arrayList = this.items;
        arrayList.size();
        arrayList.clear();
        arrayList.addAll(list);
        a.b();
    }
}
