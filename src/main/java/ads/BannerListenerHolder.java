/*
 * A ChangeScheduler that carries one BannerAdListener, created with it, for BannerAdAdapter to
 * attach to its AdView.
 */
package ads;

import callbacks.ChangeScheduler;

public final class BannerListenerHolder extends ChangeScheduler {
    public final BannerAdListener listener;

    public BannerListenerHolder() {
        this.listener = new BannerAdListener();
    }
}
