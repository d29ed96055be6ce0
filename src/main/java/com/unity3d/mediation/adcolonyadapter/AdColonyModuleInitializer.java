/*
 * Registers an AdColony adapter with the process-wide mediation adapters manager when
 * androidx.startup calls this initializer's create method.
 */
package com.unity3d.mediation.adcolonyadapter;

import android.content.Context;

import androidx.startup.Initializer;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;

import java.util.List;

import kotlin.collections.k;

public final class AdColonyModuleInitializer implements Initializer<kotlin.i> {

    /**
     * @see Initializer#create(Context)
     */
    @Override
    public kotlin.i create(
        Context context
    ) {

        com.google.android.gms.measurement.internal.b.B(context, "context");

        // Every create call builds a fresh AdColonyAdNetwork and hands it to the shared singleton
        // under the ADCOLONY key, so its registration happens as a side effect of startup.
        MediationAdaptersManager.INSTANCE.registerAdNetwork(
            AdNetwork.ADCOLONY,
            new AdColonyAdNetwork()
        );

        return kotlin.i.a;
    }

    /**
     * @see Initializer#dependencies()
     */
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {

        return k.a_5;
    }
}
