/*
 * Request subclass that passes its method, address and listeners straight to x5.g_2 and always
 * returns an empty map from m().
 */
package app.ui.listeners;

import java.util.HashMap;
import java.util.Map;

public final class PlainRequest extends x5.g_2 {
    @Override // x5.g_2
    public final Map m() {
        return new HashMap();
    }

    public PlainRequest(int i, String str, w5.k_2 errorListener, w5.l_2 successListener) {
        super(i, str, errorListener, successListener);
    }
}
