package app.time;

/**
 * Gives out monotonic time marks, so callers can measure intervals without reading the wall clock.
 */
public interface TimeSource {
    TimeMark markNow();
}
