/*
 * Each lookup follows the next links recursively to the entry whose range holds the instant. It
 * then computes that entry's value once from the zone at the entry's upperLimit and stores it, and
 * later lookups reuse the stored value. Name key, offset and standard offset are filled
 * independently of each other.
 */
package unnamed;

import org.joda.time.DateTimeZone;

// Chain of cached zone info; each entry covers instants from its start millis until the next entry's
public final class ZoneInfoCache {
    public final DateTimeZone zone;
    /**
     * Despite its name, this is the entry's starting instant: a lookup moves on to next once
     * millis reaches next.upperLimit.
     */
    public final long upperLimit; // millis
    public ZoneInfoCache next;
    public String nameKey;
    /**
     * Integer.MIN_VALUE marks an offset that is not yet computed. These fields are written without
     * synchronization.
     */
    public int offset = Integer.MIN_VALUE;
    public int standardOffset = Integer.MIN_VALUE;

    public ZoneInfoCache(DateTimeZone zone, long upperLimit) {
        this.upperLimit = upperLimit;
        this.zone = zone;
    }

    public final String getNameKey(long millis) {
        ZoneInfoCache next = this.next;
        if (next != null && millis >= next.upperLimit) {
            return next.getNameKey(millis);
        }
        String nameKey = this.nameKey;
        if (nameKey == null) {
            this.nameKey = nameKey = zone.getNameKey(upperLimit);
        }
        return nameKey;
    }

    public final int getOffset(long millis) {
        ZoneInfoCache next = this.next;
        if (next != null && millis >= next.upperLimit) {
            return next.getOffset(millis);
        }
        int offset = this.offset;
        if (offset == Integer.MIN_VALUE) {
            this.offset = offset = zone.getOffset(upperLimit);
        }
        return offset;
    }

    public final int getStandardOffset(long millis) {
        ZoneInfoCache next = this.next;
        if (next != null && millis >= next.upperLimit) {
            return next.getStandardOffset(millis);
        }
        int standardOffset = this.standardOffset;
        if (standardOffset == Integer.MIN_VALUE) {
            this.standardOffset = standardOffset = zone.getStandardOffset(upperLimit);
        }
        return standardOffset;
    }
}
