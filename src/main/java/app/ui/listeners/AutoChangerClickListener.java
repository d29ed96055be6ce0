/*
 * Handles a tap in a bottom sheet that toggles the auto wallpaper changer, with the host activity
 * type chosen by action: 0 expects CatGridViewActivity, 1 MainActivity, 2 ImageDisplayActivity,
 * and anything else AutoWallpaperChangerSettingsActivity. For the first three, non-pro users are
 * sent to InAppProActivity, an enabled changer is cancelled and its flag cleared, and otherwise
 * the start date, last change time and skip flag are stored before the scheduler starts and the
 * enabled flag is set. The settings path either runs the permission check or calls
 * AppUtils.openAppSettings.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.permissions.AppUtils;

import android.widget.Toast;


import dates.DateFormatHolder;

import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

import org.joda.time.DateTime;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule.WallpaperScheduler;

import com.google.android.material.bottomsheet.BottomSheetDialog;


public final class AutoChangerClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick and with it the class hostActivity is cast to; a host of
     * another class throws ClassCastException on click.
     */
    public final int               action;
    public final AppCompatActivity hostActivity;
    public final BottomSheetDialog dialog;
    /**
     * Both flags are captured when the listener is built, so a later change to pro status or
     * changer state is not seen by this listener.
     */
    public final boolean           isPro;
    public final boolean           isAutoChangerEnabled;

    public AutoChangerClickListener(AppCompatActivity hostActivity, BottomSheetDialog dialog, boolean isPro, boolean isAutoChangerEnabled, int action)
    {
        this.action          = action;
        this.hostActivity    = hostActivity;
        this.dialog          = dialog;
        this.isPro           = isPro;
        this.isAutoChangerEnabled = isAutoChangerEnabled;
    }

    @Override
    public final void onClick(View view)
    {

        switch ( action )
        {
            case 0:

                // The cast runs before the dismiss, so a wrong host type fails without closing the
                // sheet.
                CatGridViewActivity act = ( (CatGridViewActivity) hostActivity );

                dialog.dismiss();


                // Pro status is checked first: a non-pro user goes to InAppProActivity even when
                // the changer is enabled.
                if( !isPro )
                {
                    act.startActivity( new Intent( act , InAppProActivity.class ) );
                }
                else if ( isAutoChangerEnabled )
                {
                    WallpaperScheduler.cancel( act );

                    Toast.makeText( act,"Auto Wallpaper Changer has been disabled!",0).show();

                    act.prefs.edit().putBoolean( "NONLIVESERVIECWALLCHANGER" , false ).apply();
                }
                else
                {
                    final SharedPreferences.Editor editor = act.prefs.edit();

                    // Midnight at the start of today in the default time zone; for example, a tap
                    // at 15:40 stores today's date with time 00:00.
                    DateTime today = new DateTime().withTimeAtStartOfDay();

                    // Stored as text in the pattern of DateFormatHolder.FORMATTER rather than as a
                    // number.
                    editor.putString( "TOBECHANGEWALLDATENTIME" , DateFormatHolder.FORMATTER.print( today ) );
                    editor.apply();

                    // The same editor is shared, so anything saveLastChangeTime puts on it without
                    // applying is saved by the apply that follows the skip flag.
                    WallpaperScheduler.saveLastChangeTime( editor );

                    // SKIPWALLPAPER is applied before WallpaperScheduler.schedule runs.
                    editor.putBoolean( "SKIPWALLPAPER" , true );
                    editor.apply();
                    WallpaperScheduler.schedule( act , 3);

                    Toast.makeText( act,"Auto Wallpaper Changer has been enabled!",0).show();

                    // The enabled flag is written only after schedule returns, so an exception
                    // thrown there leaves the stored flag unchanged.
                    editor.putBoolean( "NONLIVESERVIECWALLCHANGER",true);
                    editor.apply();
                }
                return;


            case 1:

                // Same flow as case 0, with the host cast to MainActivity and its prefs field.
                MainActivity act2 = ((MainActivity)hostActivity);

                dialog.dismiss();

                if( !isPro )
                {
                    act2.startActivity( new Intent( act2 , InAppProActivity.class ) );
                }
                else if ( isAutoChangerEnabled )
                {
                    WallpaperScheduler.cancel( act2 );

                    Toast.makeText( act2,"Auto Wallpaper Changer has been disabled!",0).show();

                    act2.prefs.edit().putBoolean( "NONLIVESERVIECWALLCHANGER" , false ).apply();
                }
                else
                {
                    final SharedPreferences.Editor editor = act2.prefs.edit();

                    DateTime today = new DateTime().withTimeAtStartOfDay();

                    editor.putString( "TOBECHANGEWALLDATENTIME" , DateFormatHolder.FORMATTER.print( today ) );
                    editor.apply();

                    WallpaperScheduler.saveLastChangeTime( editor );

                    editor.putBoolean( "SKIPWALLPAPER" , true );
                    editor.apply();
                    WallpaperScheduler.schedule( act2 , 3);

                    Toast.makeText( act2,"Auto Wallpaper Changer has been enabled!",0).show();

                    editor.putBoolean( "NONLIVESERVIECWALLCHANGER",true);
                    editor.apply();
                }
                return;


            case 2:

                // Same flow as case 0, except the preferences come from ImageDisplayActivity's
                // preferences field.
                ImageDisplayActivity act3 = ((ImageDisplayActivity)hostActivity);

                dialog.dismiss();

                if( !isPro )
                {
                    act3.startActivity( new Intent( act3 , InAppProActivity.class ) );
                }
                else if ( isAutoChangerEnabled )
                {
                    WallpaperScheduler.cancel( act3 );

                    Toast.makeText( act3,"Auto Wallpaper Changer has been disabled!",0).show();

                    act3.preferences.edit().putBoolean( "NONLIVESERVIECWALLCHANGER" , false ).apply();
                }
                else
                {
                    final SharedPreferences.Editor editor = act3.preferences.edit();

                    DateTime today = new DateTime().withTimeAtStartOfDay();

                    editor.putString( "TOBECHANGEWALLDATENTIME" , DateFormatHolder.FORMATTER.print( today ) );
                    editor.apply();

                    WallpaperScheduler.saveLastChangeTime( editor );

                    editor.putBoolean( "SKIPWALLPAPER" , true );
                    editor.apply();
                    WallpaperScheduler.schedule( act3 , 3);

                    Toast.makeText( act3,"Auto Wallpaper Changer has been enabled!",0).show();

                    editor.putBoolean( "NONLIVESERVIECWALLCHANGER",true);
                    editor.apply();
                }
                return;

            default :

                // Any action other than 0, 1 or 2 lands here, including negative values.
                AutoWallpaperChangerSettingsActivity act4 = ( (AutoWallpaperChangerSettingsActivity) hostActivity );

                dialog.dismiss();


                // Only a non-pro user with the changer off goes through checkPermissionsAndStart;
                // pro users, and anyone whose changer is already enabled, are passed to
                // AppUtils.openAppSettings instead.
                if( !isPro && !isAutoChangerEnabled )
                {
                    act4.checkPermissionsAndStart();
                }
                else
                {
                    AppUtils.openAppSettings( act4 );
                }

                break;
        }
    }
}
