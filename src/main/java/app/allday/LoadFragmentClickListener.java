/*
 * Click handler that reloads the 3D clock gallery through a MultiTypeHolder's target field, which
 * is cast to Clock3DWallpapersFragment. The kind chooses among branches that all make the same
 * call.
 */
package app.allday;

import android.view.View;

import app.main.MultiTypeHolder;

public final class LoadFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final MultiTypeHolder owner;

    public LoadFragmentClickListener(MultiTypeHolder galleryResponseListener,
            int i) {
        this.kind = i;
        this.owner = galleryResponseListener;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MultiTypeHolder galleryResponseListener = this.owner;
        // If target holds any other type, the cast throws ClassCastException before the reload.
        switch (i) {
            case 0:
                ((Clock3DWallpapersFragment) galleryResponseListener.target).reloadGallery();
                return;
            case 1:
                ((Clock3DWallpapersFragment) galleryResponseListener.target).reloadGallery();
                return;
            default:
                ((Clock3DWallpapersFragment) galleryResponseListener.target).reloadGallery();
                return;
        }
    }
}
