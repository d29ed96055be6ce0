/*
 * Request subclass that passes its method, address and listeners straight to StringRequest and
 * always returns an empty map from getParams().
 */
package app.ui.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class PlainRequest extends StringRequest {
    @Override
    public final Map getParams() {
        return new HashMap();
    }

    public PlainRequest(int i, String str, Response.ErrorListener errorListener, Response.Listener<String> successListener) {
        super(i, str, successListener, errorListener);
    }
}
