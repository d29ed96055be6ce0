/*
 * Handles the buttons of a dialog on MainActivity. Type 0 dismisses the dialog and rebuilds the
 * pages and tabs, and type 1 also opens the system settings screen. Any other type dismisses the
 * dialog and closes the activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;

public final class OfflineDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public OfflineDialogClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                this.activity.setupPagesAndTabs();
                return;
            case 1:
                dialogInterface.dismiss();
                // startActivityForResult returns at once, so setupPagesAndTabs below runs before
                // the user comes back from settings. Any result is delivered to the activity under
                // request code 0.
                this.activity.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                this.activity.setupPagesAndTabs();
                return;
            default:
                dialogInterface.dismiss();
                this.activity.finish();
                return;
        }
    }
}
