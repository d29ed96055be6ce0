/*
 * Handles the buttons of MainActivity's rating sheet, dismissing it first: action 0 opens either a
 * prefilled feedback mail or the app's store page depending on useEmail, and any other action
 * re-shows the rating dialog with true when useEmail is false.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import info.AppInfo;

/**
 * For Emailing or redirecting to playstore
 */
public final class MainDialogClickListener implements View.OnClickListener
{
    public final int           action;
    public final MainActivity activity;
    /**
     * Chooses between the mail and store branches for action 0 and, for other actions, whether the
     * rating dialog is shown again.
     */
    public final boolean       useEmail;

    public MainDialogClickListener(MainActivity activity, boolean useEmail, int action)
    {
        this.action   = action;
        this.activity = activity;
        this.useEmail = useEmail;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onClick(View view)
    {
        switch ( action )
        {
            case 0:
                final MainActivity act = activity;

                act.ratingDialog.dismiss();

                if( useEmail )
                {
                    Intent intent = new Intent( Intent.ACTION_SEND );
                    intent.putExtra( Intent.EXTRA_EMAIL , new String[]{ act.getString( R.string.mail_id ) } );

                    intent.putExtra( Intent.EXTRA_SUBJECT , act.getString( R.string.app_name ) + " - Feedback" );
                    // Leading blank lines leave space for the message above the appended device
                    // details.
                    intent.putExtra( Intent.EXTRA_TEXT , "\n\n\n\n\n" + AppInfo.deviceDetails() );
                    intent.setType( "text/html" );
                    intent.setPackage("com.google.android.gm");
                    act.startActivity( Intent.createChooser(intent, "Send email..." ) );
                }
                else
                {
                    String appPackage = "hd.uhd.wallpapers.best.quality";
                    // ACTION_VIEW on an https store URL lets the system pick a handling app; if
                    // none exists, startActivity throws ActivityNotFoundException.
                    act.startActivity( new Intent( Intent.ACTION_VIEW ,
                            Uri.parse( "https://play.google.com/store/apps/details?id=" + appPackage ) ) );
                }

                return;


            default:

                final MainActivity act2 = activity;

                act2.ratingDialog.dismiss();

                // When useEmail is true, the dismissal is this button's only effect.
                if ( !useEmail )
                {
                    act2.showRatingDialog(true);
                }
        }
    }
}
