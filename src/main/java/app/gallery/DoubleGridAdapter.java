package app.gallery;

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

import androidx.recyclerview.widget.n0_2;
import androidx.recyclerview.widget.q1;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import app.loading.GridImageListener;
import app.models.WallpaperItem2;
import app.permissions.AppUtils;
import app.permissions.BitmapCropTransformation;
import app.settings.listeners.WallpaperClickListener;

import java.util.ArrayList;

/**
 * Grid adapter for paired wallpapers. Each cell shows a "_1" thumbnail as the lock image and a
 * "_2" thumbnail as the home image.
 */
public final class DoubleGridAdapter extends n0_2 {
    public final Activity activity;
    public final WallpaperClickListener clickListener;
    public final ArrayList wallpapers = new ArrayList();
    public final LayoutInflater inflater;
    public final SharedPreferences prefs;
    public final float screenRatio;
    /**
     * Stays -1 until reassigned. It is passed to both crop transformations.
     */
    public int selectedIndex = -1;

    public DoubleGridAdapter(Activity activity, SharedPreferences preferences, WallpaperClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.prefs = preferences;

        Display defaultDisplay;
        // API 30 deprecates WindowManager.getDefaultDisplay, so newer versions look up display id
        // 0 through DisplayManager.
        if (Build.VERSION.SDK_INT >= 30) {
            defaultDisplay = activity.getSystemService(DisplayManager.class).getDisplay(0);
        } else {
            defaultDisplay = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
        }

        Point size = new Point();
        // getRealSize includes the system bar areas, so the ratio covers the whole panel.
        defaultDisplay.getRealSize(size);

        // Longer side over shorter side keeps the ratio at 1 or more in either orientation;
        // 1080×2400 gives about 2.22.
        if (size.y > size.x) {
            this.screenRatio = ((float) size.y) / ((float) size.x);
        } else {
            this.screenRatio = ((float) size.x) / ((float) size.y);
        }
    }

    @Override
    public final void e(q1 viewHolder, int i) {
        int premium;
        WallpaperHolder holder = (WallpaperHolder) viewHolder;
        ImageView premiumBadge = holder.premiumBadge;
        int position = holder.c();
        ArrayList arrayList = wallpapers;
        // A missing or non-numeric premium value counts as 0, so the badge is hidden instead of
        // the bind failing.
        try {
            premium = Integer.parseInt(((WallpaperItem2) arrayList.get(position)).premium);
        } catch (Exception e) {
            premium = 0;
        }
        // Pro users never see the badge, whatever the item says.
        if (premium == 0 || AppUtils.isPro(prefs)) {
            premiumBadge.setVisibility(View.GONE);
        } else {
            premiumBadge.setVisibility(View.VISIBLE);
        }

        String str = "https://cdn.example/doublewallpapers/thumbs/";

        StringBuilder firstBuilder = new StringBuilder(str);
        String string1 = w.a_2.c(((WallpaperItem2) arrayList.get(i)).name, "_1.jpg", firstBuilder);

        StringBuilder secondBuilder = new StringBuilder(str);
        String string2 = w.a_2.c(((WallpaperItem2) arrayList.get(i)).name, "_2.jpg", secondBuilder);

        // The lock image loads at NORMAL priority while MainActivity.isFirstOpen is set, otherwise
        // at HIGH. The home image below always loads at HIGH.
        com.bumptech.glide.j_2 request = (com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.b_2.e(activity)
                .q(string1).t()).e(c6.n_2.f);
        l6.b_2 transition = new l6.b_2();
        transition.b();

        ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) request.J(transition)
                .n(MainActivity.isFirstOpen ? com.bumptech.glide.f_2.NORMAL : com.bumptech.glide.f_2.HIGH))
                .r(h6.a_2.b, 60000))
                .y(new BitmapCropTransformation(true, selectedIndex), new j6.i()))
                .H(new GridImageListener(1)).F(holder.lockImage);

        // Same thumbnail base with "_2.jpg". The crop flag is false here, against true for the
        // lock image; both use the current selectedIndex.
        com.bumptech.glide.j_2 secondRequest = (com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.b_2.b(activity)
                .b(activity).q(string2).t()).e(c6.n_2.f);
        l6.b_2 secondTransition = new l6.b_2();
        secondTransition.b();

        ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) secondRequest.J(secondTransition)
                .n(com.bumptech.glide.f_2.HIGH))
                .r(h6.a_2.b, 60000))
                .y(new BitmapCropTransformation(false, selectedIndex), new j6.i()))
                .H(new GridImageListener(2)).F(holder.homeImage);
    }

    @Override
    public final int a() {
        return this.wallpapers.size();
    }

    @Override
    public final q1 f(ViewGroup viewGroup) {
        return new WallpaperHolder(this, inflater.inflate(R.layout.layout_double_grid, viewGroup, false));
    }
}
