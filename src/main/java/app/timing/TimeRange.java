/*
 * Mutable pair of start and end times. The no-argument constructor sets both to the same fixed
 * negative value, and the other constructor ignores its int argument.
 */
package app.timing;

public final class TimeRange {
    public long startMs;
    public long endMs;

    public TimeRange() {
        this.startMs = -9223372036854775807L;
        this.endMs = -9223372036854775807L;
    }

    public TimeRange(int i, long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
