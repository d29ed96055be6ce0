package ads;

import callbacks.ChangeScheduler;

/**
 * Holds the load callback that InterstitialAdAdapter reads in loadWithRequest.
 */
public final class InterstitialListenerHolder extends ChangeScheduler {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialListenerHolder() {
        // Load callback.
        this.loadCallback = new InterstitialLoadCallback();
        // Content callback, created but not kept.
        new InterstitialContentCallback();
    }
}
