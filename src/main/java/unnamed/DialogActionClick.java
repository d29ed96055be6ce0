package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Close, cancel and done buttons of the app's dialogs: a click dismisses the dialog. The kind
 * only tells the call sites apart; every kind dismisses.
 */
public final class DialogActionClick implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogActionClick(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
