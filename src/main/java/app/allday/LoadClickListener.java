package app.allday;

import android.view.View;

import app.preview.AdLoadListener;

public final class LoadClickListener implements View.OnClickListener {
    public final int kind;
    public final AdLoadListener holder;

    public LoadClickListener(AdLoadListener adLoadListener, int i) {
        this.kind = i;
        this.holder = adLoadListener;
    }

    @Override
    public final void onClick(View view) {
        // Every kind calls reload on the owner, which must be a LoadableFragment or the cast
        // throws ClassCastException.
        switch (kind) {
            case 0:
                ((LoadableFragment) holder.owner).reload();
                return;
            case 1:
                ((LoadableFragment) holder.owner).reload();
                return;
            default:
                ((LoadableFragment) holder.owner).reload();
                return;
        }
    }
}
