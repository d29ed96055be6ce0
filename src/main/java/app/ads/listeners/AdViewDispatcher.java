/*
 * Static helpers for ad view lifecycle events on an AdapterAdViewListener; the dismissal helper
 * forwards straight to onAdScreenDismissed, and the attach helper also receives the ad View and
 * its FrameLayout layout params.
 */
package app.ads.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdViewListener;

import java.util.Map;

public abstract class AdViewDispatcher {

    public static void notifyAdLoaded(AdapterAdViewListener listener , Map emptyParams) {
    }

    public static void notifyScreenPresented(AdapterAdViewListener listener , Map emptyParams) {
    }

    public static void notifyScreenDismissed(AdapterAdViewListener listener , Map emptyParams) {
        listener.onAdScreenDismissed();
    }

    public static void notifyViewAttached(AdapterAdViewListener listener, View view, FrameLayout.LayoutParams layoutParams , Map emptyParams) {
    }

}
