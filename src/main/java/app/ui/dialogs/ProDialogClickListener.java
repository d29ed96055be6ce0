package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;

/**
 * Index 0 is attached to button_get_pro and index 1 to button_dismiss in ProFeaturesDialog.onCreateView.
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
                // The context is read before dismiss runs and is only used afterward.
                Context context = proFeaturesDialog.context;
                proFeaturesDialog.dismiss();
                // A dialog built with the no-argument constructor has no context, so this button
                // starts nothing.
                if (context != null) {
                    context.startActivity(new Intent(context, InAppProActivity.class));
                    return;
                }
                return;
            default:
                proFeaturesDialog.dismiss();
                return;
        }
    }
}
