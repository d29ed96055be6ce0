/*
 * Handles clicks from the main screen by kind. Kinds 0 to 2 switch the pager to a tab and refresh
 * the auto changer card. Kind 3 and the default either go on to storage for pro users or schedule
 * a wallpaper change for everyone else. The other kinds open screens, close the drawer, show the
 * rating dialog or launch email and share intents. Every kind works on fields of the single
 * MainActivity passed in.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;


import org.joda.time.DateTime;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

import dates.DateFormatHolder;

import info.AppInfo;

public final class MainMenuClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int kind;

    public MainMenuClickListener(MainActivity a, int kind) {
        this.kind     = kind;
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        MainActivity a = activity;
        switch (kind) {
            case 0 -> {
                // The pager moves only when another tab is showing. A null pager skips the move,
                // but the card is still refreshed.
                if (a.viewPager != null && a.viewPager.getCurrentItem() != 2) {
                    a.viewPager.setCurrentItem(2);
                }
                a.updateAutoChangerCard();
            }
            case 1 -> {
                if (a.viewPager != null && a.viewPager.getCurrentItem() != 3) {
                    a.viewPager.setCurrentItem(3);
                }
                a.updateAutoChangerCard();
            }
            case 2 -> {
                // The target tab is the all day page, the pager's last.
                if (a.viewPager != null && a.viewPager.getCurrentItem() != a.allDayPage()) {
                    a.viewPager.setCurrentItem(a.allDayPage());
                }
                a.updateAutoChangerCard();
            }
            case 3 -> {
                // Pro users go straight to requestStorageAndProceed. For everyone else the change
                // time is stored as midnight today, so a click at 15:20 stores 00:00 of that day.
                // Two flags are then set, and WallpaperScheduler.schedule runs with argument 3
                // before the card is refreshed.
                if (a.isPro) {
                    a.requestStorageAndProceed();
                } else {
                    SharedPreferences.Editor e = a.prefs.edit();
                    e.putString("TOBECHANGEWALLDATENTIME",
                            DateFormatHolder.FORMATTER.print(new DateTime().withTimeAtStartOfDay()));
                    e.apply();
                    e.commit();
                    e.putBoolean("SKIPWALLPAPER", true);
                    e.apply();
                    e.putBoolean("NONLIVESERVIECWALLCHANGER", true);
                    e.apply();
                    WallpaperScheduler.schedule(a, 3);
                    a.updateAutoChangerCard();
                }
            }
            // Kind 4 only closes an open drawer, and kind 8 does the same before it shows the
            // rating dialog.
            case 4 -> {
                if (a.drawerLayout.isOpen()) {
                    a.drawerLayout.close();
                }
            }
            case 5 -> {
                // The grid screen opens with CAT and TITLE extras. Kinds 5, 9 and 13 differ only
                // in those values, and kind 13 sends no TITLE.
                Intent intent = new Intent(a, CatGridViewActivity.class);
                Bundle b = new Bundle();
                b.putString("CAT", "favorite");
                b.putString("TITLE", "Favorites");
                intent.putExtras(b);
                a.startActivity(intent);
            }
            case 6 -> {
                Intent i = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes a String array. The body leaves five empty lines above the
                // device details.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{a.getString(R.string.mail_id)});
                i.putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.app_name) + " - Feedback");
                i.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n" + AppInfo.deviceDetails());
                i.setType("text/html");
                // setPackage limits the send to one mail app's package, so the chooser offers only
                // that app.
                i.setPackage("com.google.android.gm");
                a.startActivity(Intent.createChooser(i, "Send email..."));
            }
            case 7 -> {
                Intent i = new Intent(Intent.ACTION_SEND);
                // getText keeps any styling in the share string resource.
                i.putExtra(Intent.EXTRA_TEXT, a.getText(R.string.app_share));
                i.setType("text/plain");
                a.startActivity(Intent.createChooser(i, "Share via"));
            }
            case 8 -> {
                if (a.drawerLayout.isOpen()) {
                    a.drawerLayout.close();
                }
                a.showRatingDialog(false);
            }
            case 9 -> {
                Intent intent = new Intent(a, CatGridViewActivity.class);
                Bundle b = new Bundle();
                b.putString("CAT", "disclaimer");
                b.putString("TITLE", "About");
                intent.putExtras(b);
                a.startActivity(intent);
            }
            case 10 -> a.startActivity(new Intent(a, SettingsActivity.class));
            case 11 -> {
                // Kind 11 asks for storage permission only from non-pro users; pro users call
                // requestStorageAndProceed instead.
                if (a.isPro) {
                    a.requestStorageAndProceed();
                } else {
                    a.requestStoragePermission();
                }
            }
            // Kinds 12 and 15 both open the auto wallpaper changer settings.
            case 12 -> a.startActivity(new Intent(a, AutoWallpaperChangerSettingsActivity.class));
            case 13 -> {
                Intent o = new Intent(a, CatGridViewActivity.class);
                Bundle b3 = new Bundle();
                b3.putString("CAT", "exclusive");
                o.putExtras(b3);
                a.startActivity(o);
            }
            case 14 -> a.startActivity(new Intent(a, InAppProActivity.class));
            case 15 -> a.startActivity(new Intent(a, AutoWallpaperChangerSettingsActivity.class));
            // The default repeats kind 3 step for step, so any kind not listed behaves like kind
            // 3.
            default -> {
                if (a.isPro) {
                    a.requestStorageAndProceed();
                } else {
                    SharedPreferences.Editor e = a.prefs.edit();
                    e.putString("TOBECHANGEWALLDATENTIME",
                            DateFormatHolder.FORMATTER.print(new DateTime().withTimeAtStartOfDay()));
                    e.apply();
                    e.commit();
                    e.putBoolean("SKIPWALLPAPER", true);
                    e.apply();
                    e.putBoolean("NONLIVESERVIECWALLCHANGER", true);
                    e.apply();
                    WallpaperScheduler.schedule(a, 3);
                    a.updateAutoChangerCard();
                }
            }
        }
    }
}
