/*
 * Click handler bound to a Clock3DLoadCallback that restarts the 3D clock gallery load by calling
 * reloadGallery on the callback's owner. The kind stored at construction only chooses among
 * identical branches.
 */
package app.allday;

import android.view.View;


public final class LoadClickListener implements View.OnClickListener {
    public final int kind;
    public final Clock3DLoadCallback holder;

    public LoadClickListener(Clock3DLoadCallback adLoadListener, int i) {
        this.kind = i;
        this.holder = adLoadListener;
    }

    @Override
    public final void onClick(View view) {
        // Every kind reloads the owner's 3D clock wallpapers.
        switch (kind) {
            case 0:
                holder.owner.reloadGallery();
                return;
            case 1:
                holder.owner.reloadGallery();
                return;
            default:
                holder.owner.reloadGallery();
                return;
        }
    }
}
