/*
 * Each instance is bound to one button by kind when it is created, and onClick dispatches on that
 * kind. Kind 1 reads and writes the activity's favorites collection, prefs, request queue and
 * favourite icon.
 */
package app.preview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.Request;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Buttons of AllDayWallpaperPreviewActivity: 0 applies the all-day wallpaper, 1 toggles it in the
 * favourites (a new favourite is counted), any other value opens the pro screen.
 */
public final class ClickListener implements View.OnClickListener {
    public final AllDayWallpaperPreviewActivity activity;
    public final int kind;

    public ClickListener(AllDayWallpaperPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                AllDayWallpaperPreviewActivity.applyWallpaper(activity);
                break;
            case 1: {
                // Favourites are kept as the id's decimal text, so wallpaper 42 is matched as
                // "42".
                String id = String.valueOf(activity.wallpaperId);
                if (activity.favorites.contains(id)) {
                    activity.favorites.remove(id);
                } else {
                    // Only adding a favourite sends this request. It is uncached, so each add
                    // reaches the server, and tagged with activity.tag so Volley can cancel it
                    // with the activity's other requests.
                    Request request = new AllDayViewCountRequest(activity, 2);
                    request.setShouldCache(false);
                    request.setTag(activity.tag);
                    activity.requestManager.add(request);
                    activity.favorites.add(id);
                }
                // The whole collection is written under ALLDAYFAVORITESLIST as a fresh HashSet
                // copy, then the icon is refreshed.
                Set<String> set = new HashSet<>();
                for (Object favorite : activity.favorites) {
                    set.add((String) favorite);
                }
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putStringSet("ALLDAYFAVORITESLIST", set);
                editor.apply();
                activity.updateFavoriteIcon();
                break;
            }
            default:
                activity.startActivity(new Intent(activity, InAppProActivity.class));
                break;
        }
    }
}
