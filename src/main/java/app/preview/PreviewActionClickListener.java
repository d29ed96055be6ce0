/*
 * One click listener shared by several screens: action selects the behavior, and target and
 * payload are cast to the types that action needs. Action 0 closes a bottom sheet and finishes the
 * all-day preview, and 1 toggles a stored subdirectory flag on the auto-changer settings screen.
 * Action 2 opens the Play subscriptions page, and any other value cancels the all-day broadcast
 * alarm and resets its stored setting. A target or payload of the wrong type for the action throws
 * ClassCastException on click.
 */
package app.preview;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.android.billingclient.api.Purchase;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;

import app.allday.AllDayWallpapersFragment;
import app.catalog.WallpaperRotator;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;

public final class PreviewActionClickListener implements View.OnClickListener {
    /**
     * Every value other than 0, 1 and 2 runs the alarm-cancel branch, which needs an
     * AllDayWallpapersFragment target and a BottomSheetDialog payload.
     */
    public final int action;
    public final Object target;
    public final Object payload;

    public PreviewActionClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0: {
                BottomSheetDialog dialog = (BottomSheetDialog) payload;
                dialog.dismiss();
                ((AllDayWallpaperPreviewActivity) target).finishPreview();
                break;
            }

            case 1: {
                AutoWallpaperChangerSettingsActivity activity =
                        (AutoWallpaperChangerSettingsActivity) target;
                SwitchCompat toggle = (SwitchCompat) payload;
                // A SwitchCompat has already flipped by the time onClick runs. When locked, the
                // switch is set back to the stored value, which is true if unset, after the
                // permission sheet is shown.
                if (!AppUtils.isUnlocked(activity.prefs)) {
                    activity.showPermissionSheet();
                    toggle.setChecked(activity.prefs.getBoolean(
                            "LIVEWWALLPAPERSUBDIRECTORYTOGGLE", true));
                } else {
                    // When unlocked, the stored flag is inverted and the switch follows it. For
                    // example, a missing key reads true, so the first click stores false.
                    if (activity.prefs
                            .getBoolean("LIVEWWALLPAPERSUBDIRECTORYTOGGLE"
                                    , true)) {
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putBoolean(
                                "LIVEWWALLPAPERSUBDIRECTORYTOGGLE"
                                , false);
                        editor.apply();
                        toggle.setChecked(false);
                    } else {
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putBoolean(
                                "LIVEWWALLPAPERSUBDIRECTORYTOGGLE"
                                , true);
                        editor.apply();
                        toggle.setChecked(true);
                    }
                    // The rotator's wallpapers are cleared after either change, but not when the
                    // click was refused.
                    WallpaperRotator.clearWallpapers();
                }
                break;
            }

            case 2: {
                SettingsActivity context = (SettingsActivity) target;
                Purchase currentPurchase = ((AppLoader) payload).subscriptionPurchase;
                String accountUrl = "https://play.google.com/store/account/subscriptions";

                // Without a purchase, the generic subscriptions page opens. With one, the first
                // product id and this app's package are added as sku and package, so the purchase
                // must list at least one product or get(0) throws.
                String url =
                        currentPurchase == null
                                ? accountUrl
                                : String.format(
                                        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                                        currentPurchase.getProducts().get(0),
                                        context.getApplicationContext().getPackageName());

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                break;
            }

            default: {
                Context context = ((AllDayWallpapersFragment) target).activity;
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent mIntent = new Intent(context, AllDayBroadcastReceiver.class);
                // The intent must match the one used to schedule the alarm, with the same request
                // code and an intent for AllDayBroadcastReceiver. AlarmManager.cancel needs that
                // match to find and remove the scheduled alarm.
                PendingIntent mPendingIntent =
                        PendingIntent.getBroadcast(
                                context,
                                5146,
                                mIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                if (alarmManager != null && mPendingIntent != null) {
                    alarmManager.cancel(mPendingIntent); // cancel the alarm manager of the
                    // pending intent
                    mPendingIntent.cancel();
                }

                SharedPreferences sharedPref =
                        context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(ObfuscatedStrings.numericCode4, -1);
                editor.apply();
                BottomSheetDialog dialog = (BottomSheetDialog) payload;
                dialog.dismiss();
                break;
            }
        }
    }
}
