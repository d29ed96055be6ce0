/*
 * Describes an empty measurement extension: b() returns zero, c() returns the immutable empty set,
 * and a() leaves both its arguments untouched.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaaa;
import com.google.android.gms.internal.measurement.zzzc;
import com.google.android.gms.internal.measurement.zzzq;

import java.util.Collections;
import java.util.Set;

public final class EmptyMeasurementExtension extends zzaaa {
    @Override
    public final int b() {
        return 0;
    }

    @Override
    public final Set c() {
        return Collections.EMPTY_SET;
    }

    @Override
    public final void a(zzzq source, zzzc target) {
    }
}
