/*
 * Broadcast receiver that accepts incoming broadcasts without acting on them, since its receive
 * handler is empty.
 */
package hd.uhd.wallpapers.best.quality.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class Notification_Receiver extends BroadcastReceiver {

    public Notification_Receiver() {
        new ArrayList<>();
    }

    /**
     * Returns at once, so each delivered intent ends with no side effects.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
