/*
 * Static helpers that report ad load and show outcomes to an ironSource AdapterAdListener, each
 * taking the listener plus a params map; the two failure helpers pass their arguments straight
 * through to the listener's failure callbacks.
 */
package app.ads.listeners;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

import java.util.Map;

/**
 * Abstract and holding only static members, so callers use it without creating an instance.
 */
public abstract class AdListenerDispatcher {

    public static void notifyAdLoaded(AdapterAdListener listener , Map emptyParams) {
    }

    public static void notifyAdLoadFailed(AdapterAdListener listener , AdapterErrorType type , int code , String message , Map emptyParams) {
        listener.onAdLoadFailed(type, code,message);
    }

    public static void notifyAdShown(AdapterAdListener listener , Map emptyParams) {
    }

    public static void notifyAdClicked(AdapterAdListener listener , Map emptyParams) {
    }

    public static void notifyAdShowFailed(AdapterAdListener listener , int errorCode, String message , Map emptyParams) {
        listener.onAdShowFailed(errorCode,message);
    }
}
