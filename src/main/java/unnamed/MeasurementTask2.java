/*
 * Runnable that does one measurement task picked by kind, sharing an AtomicReference with whoever
 * made it. Kinds 0, 1 and 2 look up a value in owner.a's d, using q().A() and a zzfy constant.
 * They store it in the reference while holding its monitor, then notify one thread waiting on that
 * monitor. Any other kind instead posts a MeasurementRunnable, which gets the same reference,
 * through the zznl service from o().
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zzls;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zzoo;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class MeasurementTask2 implements Runnable {
    public final int kind;

    public final zzlj owner;
    public final AtomicReference result;

    /**
     * Kinds 1, 2 and default reject a null owner at once. Kind 3 stores it unchecked. Kind 0 has
     * no case of its own, so it takes the default branch and is checked too.
     */
    public MeasurementTask2(zzlj runnable, AtomicReference atomicReference, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.result = atomicReference;
                Objects.requireNonNull(runnable);
                this.owner = runnable;
                return;
            case 2:
                this.result = atomicReference;
                Objects.requireNonNull(runnable);
                this.owner = runnable;
                return;
            case 3:
                this.owner = runnable;
                this.result = atomicReference;
                return;
            default:
                this.result = atomicReference;
                Objects.requireNonNull(runnable);
                this.owner = runnable;
                return;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AtomicReference atomicReference = this.result;
                // notify may only be called while holding the reference's own monitor, so the set
                // and the notify both stay inside this block.
                synchronized (atomicReference) {
                    try {
                        this.result.set(Boolean.valueOf(((zzic) this.owner.a).d.F(((zzic) this.owner.a).q().A(), zzfy.a0)));
                    } finally {
                        // notify sits in finally so a thread waiting on the monitor still wakes if
                        // the lookup throws. The reference then keeps whatever value it held
                        // before.
                        this.result.notify();
                    }
                }
                return;
            case 1:
                AtomicReference atomicReference2 = this.result;
                synchronized (atomicReference2) {
                    try {
                        this.result.set(Boolean.valueOf(((zzic) this.owner.a).d.B(((zzic) this.owner.a).q().A(), zzfy.b0)));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            case 2:
                AtomicReference atomicReference3 = this.result;
                synchronized (atomicReference3) {
                    try {
                        // Unlike kinds 0 and 1, kind 2 stores an Integer, so a reader must cast to
                        // Integer rather than Boolean.
                        this.result.set(Integer.valueOf(((zzic) this.owner.a).d.D(((zzic) this.owner.a).q().A(), zzfy.d0)));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            default:
                // Kind 3 and any value other than 0 to 2 land here. This branch neither sets nor
                // notifies the reference itself, and only passes it on with operation code 24.
                zznl service = ((zzic) this.owner.a).o();
                zzoo clientSelector = zzoo.p0(zzls.SGTM_CLIENT);
                AtomicReference atomicReference4 = this.result;
                service.u();
                service.v();
                zzr metadata = service.K(false);
                service.I(new MeasurementRunnable(service, atomicReference4, metadata, clientSelector, 24, false));
                return;
        }
    }
}
