/*
 * Routes messages to one of two behaviours, picked by the mode fixed at construction, with target
 * holding a different object per mode. Mode 0 passes dialog button clicks to a listener and
 * dismisses dialogs. Any other mode writes a formatted cache size into a SettingsActivity.
 * (The library branches merged in here, a MediaCodec enqueuer, a LocalBroadcastManager flush and
 * a broadcast consumer, had no caller in the app and were dropped.)
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import hd.uhd.wallpapers.best.quality.activities.settings.SettingsActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public final class MultiHandler extends Handler {

    /**
     * Chooses the branch in handleMessage; it is final, so one instance never switches behaviour.
     */
    public final int mode;
    /**
     * Cast differently per mode: a WeakReference to a dialog in mode 0 and SettingsActivity
     * otherwise; a wrong type fails with ClassCastException on the first message.
     */
    public Object target;

    /**
     * Uses the calling thread's looper and leaves target null, so target must hold the dialog
     * WeakReference before any button message arrives.
     */
    public MultiHandler() {
        this.mode = 0;
    }

    public MultiHandler(Object target, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                int what = msg.what;
                // -1, -2 and -3 are the DialogInterface button codes; the listener receives the
                // dialog from the weak reference, which may already be null, plus the code. A what
                // of 1 carries a dialog to dismiss, and any other code is ignored.
                if (what == -3 || what == -2 || what == -1) {
                    ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), msg.what);
                    return;
                } else if (what != 1) {
                    return;
                } else {
                    ((DialogInterface) msg.obj).dismiss();
                    return;
                }
            default:
                super.handleMessage(msg);
                SettingsActivity activity = (SettingsActivity) this.target;
                // The text is updated only while the activity is neither finishing nor destroyed.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    TextView cacheSizeText = (TextView) activity.findViewById(2131296399);
                    long cacheSize = msg.getData().getLong("CACHE_SIZE");
                    if (cacheSize <= 0) {
                        cacheSizeText.setText("0 Bytes");
                        return;
                    }
                    String[] units = {"Bytes", "kB", "MB", "GB", "TB"};
                    // unitIndex is the floor of the size's log base 1024. For example, 1536 bytes
                    // gives log10(1536)/log10(1024) ≈ 1.06, so index 1, and 1536/1024 = 1.5 is
                    // shown as "1.5 kB". Sizes of zero or less were handled above, since their log
                    // is undefined.
                    int unitIndex = (int) (Math.log10((double) cacheSize) / Math.log10(1024.0d));
                    cacheSizeText.setText(new DecimalFormat("#,##0.#").format(((double) cacheSize) / Math.pow(1024.0d, (double) unitIndex)) + " " + units[unitIndex]);
                    return;
                }
                return;
        }
    }
}
