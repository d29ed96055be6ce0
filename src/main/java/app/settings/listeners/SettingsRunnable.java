/*
 * Runs one of several tasks for SettingsActivity, chosen by the option code. Options 0 and 1
 * create and show the dialog or bottom sheet that SettingsClickListener stored on the activity, so
 * those fields must be set before this is posted. Option 2 attaches a WindowInsetsListener to the
 * root container. Any other option adds up the two cache folder sizes and sends the total to the
 * activity's handler.
 */
package app.settings.listeners;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;

import app.wallpaper.support.WindowInsetsListener;

import androidx.core.view.ViewCompat;

public final class SettingsRunnable implements Runnable {
    public final int option;
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (option) {

            case 0:
                activity.dialog.create();
                activity.dialog.show();
                break;

            case 1:
                try {
                    // A failure in create is swallowed so that show still runs.
                    activity.bottomSheet.create();
                } catch (Exception e) {
                    e.getMessage();
                }


                activity.bottomSheet.show();
                break;

            case 2:
                View rootView = activity.findViewById(R.id.rootContainer);
                WindowInsetsListener windowInsetsListener = new WindowInsetsListener(18);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, windowInsetsListener);
                break;

            default:
                try {
                    long cacheSize = activity.calculateFolderSize(activity.getCacheDir()) + activity.calculateFolderSize(activity.getExternalCacheDir());

                    // Send the size to the handler
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putLong("CACHE_SIZE", cacheSize);
                        msg.setData(bundle);
                        activity.handler.sendMessage(msg);
                    }


                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }
}
