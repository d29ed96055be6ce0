/*
 * Shows a prepared AlertDialog.Builder when run, so a caller can hand the display off as a
 * Runnable. Every type calls show on the builder. Types 1, 3, 4 and 6 catch any exception from
 * show, so the dialog is then not shown and nothing leaves run. The other types let the exception
 * propagate to whatever runs the task.
 */
package app.ui.listeners;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowRunnable implements Runnable {
    public final int type;
    /**
     * The builder's show both creates a new dialog and displays it, so each run produces a
     * separate dialog instance.
     */
    public final AlertDialog.Builder holder;

    public DialogShowRunnable(AlertDialog.Builder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The type only decides whether a failure is caught; the dialog shown is the same for
        // every value.
        switch (this.type) {
            case 0:
                this.holder.show();
                return;
            case 1:
                try {
                    this.holder.show();
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 2:
                this.holder.show();
                return;
            case 3:
                try {
                    this.holder.show();
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 4:
                try {
                    this.holder.show();
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 5:
                this.holder.show();
                return;
            case 6:
                try {
                    this.holder.show();
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 7:
                this.holder.show();
                return;
            case 8:
                this.holder.show();
                return;
            case 9:
                this.holder.show();
                return;
            default:
                this.holder.show();
                return;
        }
    }
}
