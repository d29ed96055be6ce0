/*
 * Supplies the factory that the Play services API framework calls to build the appset client,
 * implementing AbstractClientBuilder for an API that takes no options and returning a new zzd for
 * each request.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.appset.zzd;

public final class AppSetClientBuilder extends Api.AbstractClientBuilder<zzd, Api.ApiOptions.NoOptions> {
    @Override // com.google.android.gms.common.api.Api.AbstractClientBuilder
    public final zzd buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Api.ApiOptions.NoOptions options,
            ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener onConnectionFailedListener)
    {
        // The callbacks arrive typed as the internal interfaces and are cast to the
        // GoogleApiClient variants the zzd constructor takes; an object implementing neither would
        // throw ClassCastException here, and the int arguments are passed as given.
        return new zzd(
                context,
                looper,
                300,
                clientSettings,
                (GoogleApiClient.ConnectionCallbacks) connectionCallbacks,
                (GoogleApiClient.OnConnectionFailedListener) onConnectionFailedListener,
                0);
    }
}
