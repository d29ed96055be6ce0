/*
 * Handles the options of a bottom sheet on MainActivity, and every type dismisses the sheet before
 * acting. Type 0 clears the current wallpaper and reopens the live wallpaper picker after a delay.
 * Types 1 and 3 open the auto-wallpaper settings screen. Type 2 does the same after turning on a
 * preference and adding an extra for the category option. Any other type points the system at the
 * app's live wallpaper service for pro users, or hands off to WallpaperScheduler for everyone
 * else.
 */
package app.ui.listeners;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

public final class WallpaperOptionClickListener implements View.OnClickListener {

    public final int type;
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public WallpaperOptionClickListener(MainActivity activity, BottomSheetDialog dialog, int type) {
        this.type = type;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                // Clearing the wallpaper is best effort; failures are ignored.
                try {
                    // API level 28 and above uses clearWallpaper, older releases use clear; both
                    // calls sit inside the same try.
                    if (Build.VERSION.SDK_INT >= 28) {
                        WallpaperManager.getInstance(this.activity.getApplicationContext()).clearWallpaper();
                    } else {
                        WallpaperManager.getInstance(this.activity.getApplicationContext()).clear();
                    }
                } catch (Exception ignored) {
                }
                // Runs 250 ms later whether or not the clear succeeded, since the catch above
                // swallows every failure.
                // With the wallpaper cleared, the live wallpaper is set again.
                new Handler(Looper.getMainLooper()).postDelayed(this.activity::openLiveWallpaperPicker, 250);
                return;
            case 1: {
                this.dialog.dismiss();
                MainActivity mainActivity = this.activity;
                mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), AutoWallpaperChangerSettingsActivity.class));
                return;
            }
            case 2: {
                this.dialog.dismiss();
                MainActivity mainActivity = this.activity;
                // apply writes the flag to disk asynchronously but updates the in-memory
                // preferences at once. A read of the same preferences by the screen started next
                // therefore already sees true.
                mainActivity.prefs.edit().putBoolean("LIVEAUTODOWNLOADWALLPAPER", true).apply();
                Intent intent = new Intent(mainActivity, AutoWallpaperChangerSettingsActivity.class);
                Bundle bundle = new Bundle();
                // The flag is placed in a Bundle and merged into the intent's extras under this
                // key.
                bundle.putBoolean("SHOULDOPENCATSOPTION", true);
                intent.putExtras(bundle);
                mainActivity.startActivity(intent);
                return;
            }
            case 3: {
                this.dialog.dismiss();
                MainActivity mainActivity = this.activity;
                mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), AutoWallpaperChangerSettingsActivity.class));
                return;
            }
            default: {
                this.dialog.dismiss();
                MainActivity mainActivity = this.activity;
                if (mainActivity.isPro) {
                    try {
                        // Asks the system to show a specific live wallpaper. The extra names
                        // LiveWallpaperService in the app's own package by its canonical class
                        // name, and the same two launch flags are added here and to the chooser
                        // intent.
                        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.addFlags(8388608 | 32768);
                        ComponentName componentName = new ComponentName("hd.uhd.wallpapers.best.quality", LiveWallpaperService.class.getCanonicalName());
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
                        mainActivity.startActivity(intent);
                    } catch (Exception e) {
                        // Each failure is recorded to Crashlytics before the next attempt, so a
                        // failure of both the direct request and the chooser leaves two reports.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // Fall back to the generic live wallpaper chooser.
                        try {
                            Intent chooserIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                            chooserIntent.addFlags(8388608 | 32768);
                            mainActivity.startActivity(chooserIntent);
                        } catch (Exception chooserError) {
                            FirebaseCrashlytics.getInstance().recordException(chooserError);
                            mainActivity.showNoLiveWallpaperSupport();
                        }
                    }
                } else {
                    // Users who are not pro reach no picker here; the activity and the value 3 are
                    // handed to WallpaperScheduler instead.
                    WallpaperScheduler.schedule(mainActivity, 3);
                }
                return;
            }
        }
    }
}
