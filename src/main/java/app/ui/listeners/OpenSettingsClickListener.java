/*
 * Handles dialog button clicks for two different screens. The which value fixed at construction
 * picks the action and decides how the untyped target is cast.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final Object target;

    /**
     * Callers must pair which with the right target: 0 and 1 need a
     * MainActivity, and any other value needs an ImageDisplayActivity. A wrong pairing throws
     * ClassCastException on click.
     */
    public OpenSettingsClickListener(Object obj, int i) {
        this.which = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int which = this.which;
        Object obj = this.target;
        // 0: open the store page, 1: remember the choice, otherwise: open the app's settings
        switch (which) {
            case 0:
                dialogInterface.dismiss();
                MainActivity host = (MainActivity) obj;
                // The store page address is built from the host activity's own package name. Every
                // branch dismisses the dialog before acting.
                String packageName = host.getPackageName();
                host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                return;
            case 1:
                dialogInterface.dismiss();
                MainActivity host2 = (MainActivity) obj;
                // The key is the host's counter turned into text, so with counter 3 the entry "3"
                // is set to 1.
                SharedPreferences.Editor editor = host2.prefs.edit();
                editor.putInt(host2.counter + "", 1);
                editor.apply();
                return;
            default:
                dialogInterface.dismiss();
                // The details screen is pointed at this app by a package URI built from the
                // activity's package name.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", ((ImageDisplayActivity) obj).getPackageName(), null));
                ((ImageDisplayActivity) obj).startActivity(intent);
                return;
        }
    }
}
