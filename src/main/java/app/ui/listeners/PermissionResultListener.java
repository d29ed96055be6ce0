/*
 * Dexter multi-permission callback for MainActivity that continues every rationale prompt and
 * routes the result by mode. Mode 0 shows the auto changer status dialog once all permissions are
 * granted, and otherwise shows the storage permission dialog, flagged with whether any denial is
 * permanent. Any other mode targets the live wallpaper: with all permissions granted it shows the
 * status dialog if the live wallpaper runs and otherwise opens its picker; on denial it closes the
 * drawer and, from API 34, applies the same running check before any permission dialog.
 */
package app.ui.listeners;

import android.os.Build;

import androidx.drawerlayout.widget.DrawerLayout;

import app.catalog.WallpaperRotator;
import app.permissions.AppUtils;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import java.util.List;

public final class PermissionResultListener implements MultiplePermissionsListener
{
    public final int          mode;
    public final MainActivity activity;

    public PermissionResultListener(MainActivity activity,int mode)
    {
        this.mode     = mode;
        this.activity = activity;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List list, PermissionToken token)
    {
        switch ( mode )
        {
            case 0:
                // Calling continuePermissionRequest lets the system prompt appear without any
                // rationale first; both branches do the same.
                token.continuePermissionRequest();
                return;

            case 1:
            default: token.continuePermissionRequest();
        }
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report)
    {
        final MainActivity act = this.activity;

        switch ( mode )
        {
            case 0:
                if ( !report.areAllPermissionsGranted() )
                {
                    if ( report.isAnyPermissionPermanentlyDenied() )
                    {
                        MainActivity.showStoragePermissionDialog( act , true );
                    }
                    else
                    {
                        MainActivity.showStoragePermissionDialog( act , false );
                    }
                }
                else
                {
                    act.showAutoChangerStatusDialog(true);
                }

                return;


            case 1:
            default:
                if ( !report.areAllPermissionsGranted() )
                {
                    final DrawerLayout drawerLayout = act.drawerLayout;

                    if(drawerLayout != null)
                    {
                        drawerLayout.closeDrawers();
                    }

                    // API level 34 is Android 14; only from there on does the partial media access
                    // check take part.
                    if ( Build.VERSION.SDK_INT >= 34 )
                    {
                        if ( AppUtils.isLiveWallpaperRunning( act ) )
                        {
                            // && binds tighter than ||, so this reads: not permanently denied, or
                            // (partial access and no folders selected); for example, a permanent
                            // denial with partial access and no selected folders still shows the
                            // status dialog.
                            if( !report.isAnyPermissionPermanentlyDenied() || AppUtils.hasPartialMediaAccess( act ) && !WallpaperRotator.hasSelectedFolders( act , act.prefs ) )
                            {
                                act.showAutoChangerStatusDialog( false );
                            }
                            else
                            {
                                MainActivity.showStoragePermissionDialog( act , true );
                            }
                        }
                        else
                        {
                            // From API 34, a denial while the live wallpaper is not running still
                            // goes to the picker, with no permission dialog.
                            act.openLiveWallpaperPicker();
                        }
                    }
                    else
                    {
                        // Below API 34, a denial always shows the storage dialog, flagged when any
                        // permission is permanently denied.
                        MainActivity.showStoragePermissionDialog( act , report.isAnyPermissionPermanentlyDenied() );
                    }
                }
                else if ( AppUtils.isLiveWallpaperRunning( act ) )
                {
                    act.showAutoChangerStatusDialog( false );
                }
                else
                {
                    act.openLiveWallpaperPicker();
                }
        }
    }
}
