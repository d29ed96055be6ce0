/*
 * Retry action of the error message shown by GalleryItemListener. The codes 0 for no connection, 1
 * for a server error and 2 for other errors, and any other value, all restart the fragment's
 * gallery through reloadGallery.
 */
package app.allday;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final GalleryItemListener listener;
    public final int action;
    public RetryClickListener(GalleryItemListener listener,  int action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
            default:
                listener.fragment.reloadGallery();
                break;

            case 1:
                listener.fragment.reloadGallery();
                break;

            case 2:
                listener.fragment.reloadGallery();
                break;
        }
    }
}
