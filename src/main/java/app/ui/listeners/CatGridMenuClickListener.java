/*
 * Dispatches taps on the CatGridViewActivity navigation menu by an action number fixed at
 * construction: closing the screen, switching category, composing a feedback mail or a share
 * message, or opening the settings, auto changer or pro screens. A category switch starts a new
 * CatGridViewActivity with the name under the extra key CAT, unless the current category is null
 * or already that name, in which case an open drawer is closed instead.
 */
package app.ui.listeners;

import androidx.core.view.GravityCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.CatGridViewActivity;
import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.AutoWallpaperChangerSettingsActivity;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;

import info.AppInfo;

public final class CatGridMenuClickListener implements View.OnClickListener
{
    public final int                 action;
    public final CatGridViewActivity activity;

    public CatGridMenuClickListener(CatGridViewActivity activity, int action)
    {
        this.action   = action;
        this.activity = activity;
    }

    // Opens the category, or closes the open drawer when it is already shown
    private void openCategory(CatGridViewActivity act ,String catName)
    {
        // A null current category is treated like a match, so no new screen starts; for example,
        // category favorite with catName favorite only closes the drawer.
        if( act.category != null &&  !act.category.equals(catName) )
        {
            Intent intent = new Intent( act, CatGridViewActivity.class);
            Bundle extras = new Bundle();

            extras.putString("CAT",catName);
            intent.putExtras(extras);

            act.startActivity(intent);
        }
        else
        {
            if ( act.drawerLayout.isDrawerOpen(GravityCompat.START) )
            {
                act.drawerLayout.closeDrawers();
            }
        }
    }

    // Same as openCategory, but also finishes the current screen
    private void openCategoryAndFinish(CatGridViewActivity act ,String catName)
    {
        if( act.category != null &&  !act.category.equals(catName) )
        {
            Intent intent = new Intent( act, CatGridViewActivity.class);
            Bundle extras = new Bundle();
            extras.putString("CAT",catName);
            intent.putExtras(extras);
            act.startActivity(intent);
            // Finishing after the start leaves the new category screen in place of this one on the
            // back stack.
            act.finish();
        }
        else
        {
            if ( act.drawerLayout.isDrawerOpen(GravityCompat.START) )
            {
                act.drawerLayout.closeDrawers();
            }
        }
    }

    @Override
    public final void onClick(View view)
    {

        switch ( action )
        {
            case 0:
                // Action 0 closes this screen, returning to whatever activity is below it.
                activity.finish();
                return;

            case 1:
                openCategory( activity, "favorite" );
                return;

            // Only the exclusive entry replaces the current screen; favorite and disclaimer keep
            // it underneath.
            case 2:
                openCategoryAndFinish( activity, "exclusive" );
                return;

            case 3:
                Intent intent = new Intent( Intent.ACTION_SEND );
                // EXTRA_EMAIL takes a String array, even for a single address.
                intent.putExtra( Intent.EXTRA_EMAIL , new String[]{ activity.getString( R.string.mail_id ) } );

                intent.putExtra(Intent.EXTRA_SUBJECT , activity.getString(R.string.app_name) + " - Feedback" );
                // Five leading newlines leave blank space for the user's message above the device
                // details from AppInfo.
                intent.putExtra(Intent.EXTRA_TEXT ,  "\n\n\n\n\n" + AppInfo.deviceDetails() );
                intent.setType( "text/html" );
                // Limiting the intent to one package means the chooser offers only that mail app;
                // if it is not installed, no target matches.
                intent.setPackage("com.google.android.gm");
                activity.startActivity( Intent.createChooser(intent, "Send email..." ) );
                return;

            case 4:
                Intent intent2 = new Intent( Intent.ACTION_SEND );
                intent2.putExtra( Intent.EXTRA_TEXT ,  activity.getText(R.string.app_share) );
                intent2.setType("text/plain");
                activity.startActivity( Intent.createChooser(intent2, "Share via" ) );
                return;

            case 5:
                openCategory( activity, "disclaimer" );
                return;

            case 6:
                activity.startActivity( new Intent( activity , SettingsActivity.class ) );
                return;

            case 7:
                // Which permission path runs depends on the activity's showProInfo flag as read at
                // click time, unlike the action, which is fixed.
                activity.drawerLayout.closeDrawers();

                if(activity.showProInfo)
                {
                    activity.checkPermissionsAndSet();
                }
                else
                {
                    activity.requestStoragePermission();
                }
                return;


            case 8:
                activity.startActivity( new Intent( activity , AutoWallpaperChangerSettingsActivity.class ) );
                return;


            case 9:
                activity.startActivity( new Intent( activity , InAppProActivity.class ) );
                return;

            // Action 9 and any unlisted value both open InAppProActivity.
            default:
                activity.startActivity( new Intent( activity , InAppProActivity.class ) );

        }
    }
}
