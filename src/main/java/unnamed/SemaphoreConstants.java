/*
 * Shared constants for semaphore code: four named Marker sentinels, and two sizes read through
 * SystemProps under kotlinx.coroutines.semaphore property keys, with 100 and 16 passed alongside.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES;
    public static final Marker PERMIT = new Marker("PERMIT", 5);
    public static final Marker TAKEN = new Marker("TAKEN", 5);
    public static final Marker BROKEN = new Marker("BROKEN", 5);
    public static final Marker CANCELLED = new Marker("CANCELLED", 5);
    public static final int SEGMENT_SIZE;

    static {
        MAX_SPIN_CYCLES = SystemProps.intProperty(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
        SEGMENT_SIZE = SystemProps.intProperty(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
    }

}
