/*
 * Static helpers for ad interaction events on an AdapterAdInteractionListener, each taking the
 * listener and a params map; the close helper calls onAdClosed on the listener directly, with no
 * arguments.
 */
package app.ads.listeners;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener;

import java.util.Map;

public abstract class InteractionEventDispatcher {

    public static void notifyAdOpened(AdapterAdInteractionListener listener , Map emptyParams) {
    }

    public static void notifyAdShowSucceeded(AdapterAdInteractionListener listener , Map emptyParams) {
    }

    public static void notifyAdClicked(AdapterAdInteractionListener listener , Map emptyParams) {
    }

    public static void notifyAdClosed(AdapterAdInteractionListener listener , Map emptyParams) {
        listener.onAdClosed();
    }
}
