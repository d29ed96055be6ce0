/*
 * FutureTask that can be ordered in a priority queue. Tasks flagged background sort ahead of the
 * rest, and within each group tasks sort by the index taken at construction, so earlier tasks come
 * first. A failure passed to setException is reported with the task's name before the future
 * completes exceptionally.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzhz;
import com.google.android.gms.measurement.internal.zzic;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PrioritizedTask extends FutureTask implements Comparable {
    public final long index;

    public final boolean background;

    public final zzhz owner;

    public final String name;

    public PrioritizedTask(zzhz scheduler, Runnable runnable, boolean background, String name) {
        super(runnable, (Object) null);

        this.owner = scheduler;
        // The index comes from the static zzhz.k, so all tasks share one sequence; reaching
        // Long.MAX_VALUE is reported as an overflow.
        this.index = zzhz.k.getAndIncrement();
        this.name = name;
        this.background = background;
        if (this.index == Long.MAX_VALUE) {
            zzgu logger = ((zzic) scheduler.a).f;
            zzic.m(logger);
            logger.f.a("Tasks index overflow");
        }

    }

    public PrioritizedTask(zzhz scheduler, Callable callable, boolean background) {
        super(callable);

        this.owner = scheduler;
        this.index = zzhz.k.getAndIncrement();
        // The Callable form uses a fixed message as its name, and setException reports that
        // message alongside the throwable.
        this.name = "Task exception on worker thread";
        this.background = background;
        if (this.index == Long.MAX_VALUE) {
            zzgu logger = ((zzic) scheduler.a).f;
            zzic.m(logger);
            logger.f.a("Tasks index overflow");
        }

    }

    @Override
    public final int compareTo(final Object o) {
        final PrioritizedTask prioritizedTask = (PrioritizedTask) o;
        // Returning -1 when only this task is background puts it first. Equal flags fall back to
        // the index, giving first-in first-out order.
        if (this.background != prioritizedTask.background) {
            return this.background ? -1 : 1;
        }
        final long index = prioritizedTask.index;
        if (this.index < index) {
            return -1;
        }
        if (this.index > index) {
            return 1;
        }
        // Each index comes from one shared sequence, so a tie is reported and then treated as
        // equal.
        final zzgu logger = ((zzic) this.owner.a).f;
        zzic.m(logger);
        logger.g.b(this.index, "Two tasks share the same index. index");
        return 0;
    }

    @Override
    public final void setException(final Throwable t) {
        final zzgu logger = ((zzic) this.owner.a).f;
        zzic.m(logger);
        logger.f.b(t, this.name);
        super.setException(t);
    }
}
