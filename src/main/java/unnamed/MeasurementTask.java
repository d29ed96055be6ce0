/*
 * A Runnable that applies one change to an analytics instance, chosen by kind, with the time given
 * at construction. Kind 0 stores a session timeout value. Any other kind resets stored analytics
 * state: it cancels a timer, clears stored values, resets counters, records the reset time and
 * queues work on a service client.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zzoc;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class MeasurementTask implements Runnable {
    public final int kind;
    public final long time;
    public final zzlj service;

    public MeasurementTask( zzlj service, long time, int kind ) {
        this.kind = kind;
        // The non-null check applies only when kind is not 1, so a kind 1 task may be built with a
        // null service. Running it then fails at the first service call.
        if ( kind != 1 ) {
            this.time = time;
            Objects.requireNonNull( service );
            this.service = service;
        } else {
            this.time = time;
            this.service = service;
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        long time = this.time;
        zzlj service = this.service;
        switch ( kind ) {
            case 0:
                zzic analytics = ( zzic ) service.a;
                MeasurementConfig config = analytics.e;
                zzic.k( config );
                config.sessionTimeout.set( time );
                zzgu zzgu = analytics.f;
                zzic.m( zzgu );
                zzgu.m.b( time, "Session timeout duration set" );
                return;
            default:
                service.u();
                service.v();
                zzic zzic2 = ( zzic ) service.a;
                zzgu zzgu2 = zzic2.f;
                zzic.m( zzgu2 );
                zzgu2.m.a( "Resetting analytics data (FE)" );
                zzoc zzoc = zzic2.h;
                zzic.l( zzoc );
                zzoc.u();
                ElapsedTimer timer = zzoc.f;
                ( ( ScheduledTask ) timer.task ).cancel();
                // After the scheduled task is cancelled, the timer's start and last times are both
                // set to the current elapsed-realtime clock.
                timer.lastTime = timer.startTime = SystemClock.elapsedRealtime();
                zzic2.q().z();
                // The value of b() is read before the stored state is cleared. It later sets the
                // disabled flag and service.r, both to its negation.
                boolean active = zzic2.b();
                MeasurementConfig config2 = zzic2.e;
                zzic.k( config2 );
                config2.resetTime.set( time );
                zzic zzic3 = ( zzic ) config2.a;
                MeasurementConfig config3 = zzic3.e;
                zzic.k( config3 );
                // storedId is cleared only when it currently holds a non-empty value.
                if ( !TextUtils.isEmpty( config3.storedId.get() ) ) {
                    config2.storedId.set( null );
                }
                config2.sessionCount.set( 0L );
                config2.eventCount.set( 0L );
                if ( !zzic3.d.I() ) {
                    config2.setDisabledFlag( !active );
                }
                config2.storedName.set( null );
                config2.storedTimestamp.set( 0L );
                config2.storedData.set( null );
                zznl serviceClient = zzic2.o();
                serviceClient.u();
                serviceClient.v();
                // The metadata is taken after u(), v() and G() have run on the client, and it goes
                // into the ServiceTask queued with I.
                zzr metadata = serviceClient.K(false);
                serviceClient.G();
                ( ( zzic ) serviceClient.a ).n().y();
                serviceClient.I( new ServiceTask( serviceClient, metadata, 0 ) );
                zzic.l( zzoc );
                zzoc.e.u();
                service.r = !active;
                zzic2.o().y( new AtomicReference() );
                return;
        }
    }
}
