/*
 * Runnable for MainActivity whose mode, set at construction, picks one of three jobs: scheduling
 * an ad load while the activity is alive and has preferences, showing the rating sheet expanded,
 * or, for any other mode, retrying ad setup.
 */
package app.ui.listeners;

import android.os.Handler;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

/**
 * Task runnable loaded by MainActivity
 */
public final class MainActivityTask implements Runnable
{
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity,int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        switch ( mode )
        {
            case 0:

                final MainActivity tempActivity = activity;

                // Skips scheduling when the activity is finishing or destroyed, or prefs is still
                // null, since a delayed run may arrive after the screen is gone.
                if( !tempActivity.isFinishing() && !tempActivity.isDestroyed() && tempActivity.prefs != null )
                {
                    tempActivity.scheduleAdLoad();
                }
                return;

            case 1:

                final MainActivity tempAct = this.activity;

                tempAct.ratingDialog.create();
                // State 3 is BottomSheetBehavior.STATE_EXPANDED.
                tempAct.ratingDialog.getBehavior().setState( 3 );
                tempAct.ratingDialog.show();
                return;

            default:

                final MainActivity act = this.activity;
                // delayedAdRunnable is what gets removed and reposted below, so if it is this task
                // the retry repeats every 12 seconds until sdkInitialized is true.
                final MainActivityTask adHideRun = act.delayedAdRunnable;
                final Handler handleControl = act.delayHandler;

                if( act.isFinishing() || act.isDestroyed() )
                {
                    handleControl.removeCallbacks( adHideRun );
                    // Passing null clears every pending callback and message on delayHandler, not
                    // just this runnable.
                    handleControl.removeCallbacksAndMessages( null );
                }
                else
                {
                    final AppLoader loader = act.appLoader;

                    if ( loader.sdkInitialized )
                    {
                        // Once the SDK is ready, nothing further is posted.
                        loader.loadInterstitialIfNeeded( act , false );
                    }
                    else
                    {
                        loader.initAds(act,act.prefs);
                        handleControl.removeCallbacks( adHideRun );
                        handleControl.removeCallbacksAndMessages( null );

                        // try again in 12 seconds
                        handleControl.postDelayed( adHideRun , 12000L);
                    }
                }
                return;
        }
    }
}
