/*
 * Holds one shared zzxs, built once at class load from AnalyticsHolder.instance's value.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzxs;

public abstract class MeasurementConstants {
    public static final zzxs instance = new zzxs(AnalyticsHolder.instance.get());
}
