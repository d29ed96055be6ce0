package app.allday;

import android.view.View;

import app.preview.GalleryResponseListener;

public final class LoadFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final GalleryResponseListener owner;

    public LoadFragmentClickListener(GalleryResponseListener galleryResponseListener,
            int i) {
        this.kind = i;
        this.owner = galleryResponseListener;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        GalleryResponseListener galleryResponseListener = this.owner;
        // All kinds reload the gallery. The response listener's owner must be a
        // Clock3DWallpapersFragment; any other owner makes the cast throw ClassCastException when
        // the view is clicked.
        switch (i) {
            case 0:
                ((Clock3DWallpapersFragment) galleryResponseListener.owner).reloadGallery();
                return;
            case 1:
                ((Clock3DWallpapersFragment) galleryResponseListener.owner).reloadGallery();
                return;
            default:
                ((Clock3DWallpapersFragment) galleryResponseListener.owner).reloadGallery();
                return;
        }
    }
}
