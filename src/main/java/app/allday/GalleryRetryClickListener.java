/*
 * Retry action on the error message: a click reloads the gallery through the fragment's
 * reloadWithSort, and every mode (0, 1 or any other) leads to that same call.
 */
package app.allday;

import android.view.View;

public final class GalleryRetryClickListener implements View.OnClickListener {

    public final GalleryResponseHandler handler;

    public final int mode;

    public GalleryRetryClickListener(GalleryResponseHandler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.handler.fragment.reloadWithSort();
                return;
            case 1:
                this.handler.fragment.reloadWithSort();
                return;
            default:
                this.handler.fragment.reloadWithSort();
        }
    }
}
