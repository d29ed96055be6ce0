/*
 * Volley JSON array request whose variant controls retries: variants 2 and 3 get 4 retries with
 * the timeout of whatever policy is set, and other variants keep the policy as given.
 */
package app.ui.listeners;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public final class TypedRequest extends JsonArrayRequest
{
    public final int variant;

    public TypedRequest(int variant, String url, Response.ErrorListener errorListener,
                        Response.Listener<JSONArray> cacheListener)
    {
        super( url , cacheListener , errorListener );
        this.variant = variant;
        // Runs after variant is assigned, so the override applies the variant rule; the policy
        // Volley's Request constructor sets went through the override while variant was still 0.
        setRetryPolicy( new DefaultRetryPolicy() );
    }


    public int getMaxRetries()
    {
        switch ( variant )
        {
            case 2:
            case 3:
                return 4;

            default:
                return DefaultRetryPolicy.DEFAULT_MAX_RETRIES;
        }
    }

    /**
     * Keeps the given timeout; variants 2 and 3 get their 4 retries whatever policy is set.
     */
    @Override
    public Request<?> setRetryPolicy( RetryPolicy retryPolicy )
    {
        switch ( variant )
        {
            case 2:
            case 3:
                // For example, a default policy with its 2500 ms timeout becomes 2500 ms with 4
                // retries and the default backoff multiplier; the given policy's own retry count
                // and multiplier are dropped.
                return super.setRetryPolicy( new DefaultRetryPolicy( retryPolicy.getCurrentTimeout(), getMaxRetries(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );

            default:
                return super.setRetryPolicy( retryPolicy );
        }
    }
}
