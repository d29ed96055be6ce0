package dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * A button that closes its dialog; the dialog's own dismiss listener does the rest. The kind tells
 * the callers apart.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
