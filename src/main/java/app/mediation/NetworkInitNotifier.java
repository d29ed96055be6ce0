/*
 * Static helpers that forward a network initialization result to an ironSource
 * NetworkInitializationListener. The payload map is accepted but never read, and a failure passes
 * its code and message through unchanged.
 */
package app.mediation;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;

import java.util.Map;

public abstract class NetworkInitNotifier {

       public static void notifyInitSuccess(
            NetworkInitializationListener listener,
            Map payload
    ) {
        listener.onInitSuccess();
    }

       public static void notifyInitFailed(
            NetworkInitializationListener listener,
            int errorCode,
            String message,
            Map payload
    ) {
        listener.onInitFailed(errorCode, message);
    }
}
