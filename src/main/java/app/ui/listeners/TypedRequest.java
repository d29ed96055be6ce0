package app.ui.listeners;

import toolbox.BaseRequest;

import network.ErrorListener;
import network.SuccessListener;

public final class TypedRequest extends BaseRequest
{
    public final int variant;

    public TypedRequest(int variant, String url, ErrorListener errorListener,
                        SuccessListener cacheListener)
    {
        // The base constructor takes the success listener before the error listener, the reverse
        // of this constructor's order.
        super( url , cacheListener , errorListener );
        this.variant = variant;
    }


    @Override
    public int getMaxRetries()
    {
        // Variants 2 and 3 allow 4 retries. Every other variant keeps the base limit.
        switch ( variant )
        {
            case 2:
            case 3:
                return 4;

            default:
                return super.getMaxRetries();
        }
    }
}
