package dates;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * The one format of every date stored in the preferences, ISO 8601 with millis and offset, e.g.
 * "1990-10-10T18:20:55.445+05:30": print writes it, parseDateTime reads it.
 */
public final class DateFormatHolder {

    public static final DateTimeFormatter FORMATTER = ISODateTimeFormat.dateTime();

    private DateFormatHolder() {
    }
}
