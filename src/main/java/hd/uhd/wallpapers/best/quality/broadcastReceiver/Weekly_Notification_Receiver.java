/*
 * Broadcast receiver whose receive handler is empty, so every broadcast delivered to it is
 * accepted and dropped.
 */
package hd.uhd.wallpapers.best.quality.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class Weekly_Notification_Receiver extends BroadcastReceiver {

    public Weekly_Notification_Receiver() {
        new ArrayList<>();
    }

    /**
     * The context and intent go unread, and nothing is scheduled or shown.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
