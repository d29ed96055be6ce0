/*
 * Dismiss listener that cancels every PRDownloader download whenever its dialog closes. Kind picks
 * a branch, but each branch makes the same cancelAll call, so any value behaves alike.
 */
package app.preview;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                com.downloader.PRDownloader.cancelAll();
                break;
            }

            case 1: {
                com.downloader.PRDownloader.cancelAll();
                break;
            }

            default: {
                com.downloader.PRDownloader.cancelAll();
            }
        }
    }
}
