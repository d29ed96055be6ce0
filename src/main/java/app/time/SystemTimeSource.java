/*
 * Shared time source whose markNow wraps the nanoseconds elapsed since ElapsedClock loaded in a
 * TimeMark; toString names System.nanoTime() as its basis.
 */
package app.time;

public final class SystemTimeSource implements TimeSource {
    public static final SystemTimeSource INSTANCE = new SystemTimeSource();

    @Override
    public final TimeMark markNow() {
        long elapsed = ElapsedClock.elapsedNanos();
        return new TimeMark(elapsed);
    }

    @Override
    public final String toString() {
        int i = ElapsedClock.zero;
        return "TimeSource(System.nanoTime())";
    }
}
