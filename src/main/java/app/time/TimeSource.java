/*
 * One method: markNow returns a TimeMark for the current moment.
 */
package app.time;

import kotlin.time.TimeMark;

public interface TimeSource {
    TimeMark markNow();
}
