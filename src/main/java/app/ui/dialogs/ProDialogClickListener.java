package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import c9.k_2;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;

/**
 * Index 0 is attached to button_get_pro and index 1 to button_dismiss in ProFeaturesDialog.z.
 */
public final class ProDialogClickListener implements View.OnClickListener {
    public final ProFeaturesDialog owner;
    public final int which;

    public ProDialogClickListener(ProFeaturesDialog proFeaturesDialog, int i) {
        this.which = i;
        this.owner = proFeaturesDialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.which;
        ProFeaturesDialog proFeaturesDialog = this.owner;
        switch (i) {
            case 0:
                // The context is read before W runs and is only used afterward.
                Context context = proFeaturesDialog.context;
                Dialog dialog = proFeaturesDialog.j0_3;
                if (dialog instanceof k_2) {
                    boolean z = ((k_2) dialog).f().J;
                }
                proFeaturesDialog.W(false, false);
                // A dialog built with the no-argument constructor has no context, so this button
                // starts nothing.
                if (context != null) {
                    context.startActivity(new Intent(context, InAppProActivity.class));
                    return;
                }
                return;
            default:
                Dialog dialog2 = proFeaturesDialog.j0_3;
                if (dialog2 instanceof k_2) {
                    boolean z2 = ((k_2) dialog2).f().J;
                }
                proFeaturesDialog.W(false, false);
                return;
        }
    }
}
