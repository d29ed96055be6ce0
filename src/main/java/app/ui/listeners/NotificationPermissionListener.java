/*
 * Reacts to a single permission request made through the Dexter library for the main activity.
 * When the permission is granted, it registers the app's notification channel, taking its id and
 * name from string resources, at default importance. A denial does nothing. When a rationale
 * should be shown, the request is cancelled instead of continued.
 */
package app.ui.listeners;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;

import java.util.ArrayList;


public final class NotificationPermissionListener implements PermissionListener {
    public final MainActivity activity;

    public NotificationPermissionListener(MainActivity a) {
        this.activity = a;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse r) {
        NotificationManager mgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ArrayList list = new ArrayList<>();
        ArrayList list2 = new ArrayList<>();
        ArrayList list3 = new ArrayList<>();
        Notification notif = new Notification();
        notif.when = System.currentTimeMillis();
        notif.audioStreamType = -1;
        ArrayList list4 = new ArrayList<>();
        // NotificationChannel needs API 26 or later. Creating a channel whose id already exists
        // only updates its name, so a repeated grant registers nothing new.
        NotificationChannel chan = new NotificationChannel(activity.getString(hd.uhd.wallpapers.best.quality.R.string.notification_channel_id), activity.getString(hd.uhd.wallpapers.best.quality.R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        mgr.createNotificationChannel(chan);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse r) {
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest req, PermissionToken tok) {
        // Cancelling the token ends this request instead of going on to the system prompt.
        tok.cancelPermissionRequest();
    }
}
