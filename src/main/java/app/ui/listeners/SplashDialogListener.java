/*
 * Handles a splash screen dialog button. The value fixed at construction chooses between simply
 * continuing and first opening the system settings screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import hd.uhd.wallpapers.best.quality.activities.SplashScreen;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final SplashScreen screen;

    public SplashDialogListener(SplashScreen screen, int i) {
        this.which = i;
        this.screen = screen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int which = this.which;
        SplashScreen splashScreen = this.screen;
        // Any value other than 0 takes the settings path. There, proceed() runs right after the
        // settings screen is launched, not after it returns a result.
        switch (which) {
            case 0:
                dialogInterface.dismiss();
                splashScreen.proceed();
                return;
            default:
                dialogInterface.dismiss();
                splashScreen.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                splashScreen.proceed();
                return;
        }
    }
}
