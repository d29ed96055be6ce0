/*
 * Records System.nanoTime() once at class load; elapsedNanos returns nanoseconds since then, so
 * all readings share one start point.
 */
package app.time;

public abstract class ElapsedClock implements TimeSource {
    public static final int zero;
    public static final long startNanos;

    static {
        zero = 0;
        startNanos = System.nanoTime();
    }

    public static long elapsedNanos() {
        return System.nanoTime() - startNanos;
    }
}
