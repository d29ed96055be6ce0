/*
 * A Runnable that, when run, treats its ServiceHost's delegate as a zzoc, takes the zzhz worker
 * from that delegate's zzic, and passes a ServiceRunnable with mode 28 to the worker's D method.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzhz;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzoc;

import java.util.Objects;

public final class ServiceTask implements Runnable {

    public final ServiceHost owner;
    public final long startTime;
    public final long endTime;

    public ServiceTask(ServiceHost owner, long startTime, long endTime) {
        // A null owner fails here at construction rather than later in run.
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        zzoc service = (zzoc) owner.delegate;
        zzhz worker = ((zzic) service.a).g;
        zzic.m(worker);
        worker.D(new ServiceRunnable(this, 28));
    }
}
