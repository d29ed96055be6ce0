/*
 * Retry listener for the snackbars that CatGridErrorHandler creates. option records which error
 * produced it, but every branch calls the same reload on the handler's activity.
 */
package app.ui.listeners;

import android.view.View;

/**
 * Retry action for the error snackbars; every variant reloads the activity.
 */
public final class ClickAction implements View.OnClickListener {
    /**
     * Either 0, 1 or any other value; it only selects a switch branch.
     */
    public final int option;
    public final CatGridErrorHandler owner;

    public ClickAction(CatGridErrorHandler activity, int option) {
        this.option = option;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                this.owner.activity.reload();
                break;
            case 1:
                this.owner.activity.reload();
                break;
            default:
                this.owner.activity.reload();
                break;
        }
    }
}
