/*
 * Click handler for a CatGridViewActivity bottom sheet: action 0 closes the sheet and opens the
 * auto changer settings screen, and any other value closes it, clears the current wallpaper and,
 * after a short delay on the main thread, calls the activity's openLiveWallpaperPicker.
 */
package app.ui.listeners;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;


public final class CatGridClickListener implements View.OnClickListener
{
    public final int               action;
    public final CatGridViewActivity activity;
    public final BottomSheetDialog dialog;

    public CatGridClickListener(CatGridViewActivity activity,BottomSheetDialog dialog,int action)
    {
        this.action   = action;
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public final void onClick(View view)
    {

        // Only 0 is singled out; every other action value takes the clear-and-reopen path.
        switch ( action )
        {
            case 0:
                dialog.dismiss();

                // The application context only names the target component; the start itself goes
                // through the activity.
                activity.startActivity( new Intent( activity.getApplicationContext() , AutoWallpaperChangerSettingsActivity.class ) );
                return;


            default:
                dialog.dismiss();

                try
                {
                    // Either clear call can throw, for example a SecurityException without the
                    // wallpaper permission, and the catch below covers both branches.
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P )
                    {
                        WallpaperManager.getInstance(activity.getApplicationContext()).clearWallpaper();
                    }
                    else
                    {
                        WallpaperManager.getInstance(activity.getApplicationContext()).clear();
                    }
                }
                catch ( Exception exception )
                {
                    // failures while clearing the wallpaper are ignored
                }

                // The follow-up task is posted 250 ms later on the main thread, whether or not
                // clearing threw.
                // With the wallpaper cleared, the live wallpaper is set again.
                new Handler(Looper.getMainLooper()).postDelayed(activity::openLiveWallpaperPicker,
                250L);
        }

    }
}
