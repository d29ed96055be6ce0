package app.util;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hours of an all-day wallpaper set. The server sends them as text, the hours (0 to 23) at which
 * the set has a picture, separated by commas, e.g. "6,12,18,22".
 */
public final class HourUtils {

    private HourUtils() {
    }

    /**
     * The hours in the order given; parts that are not numbers are skipped, so "0" gives [0].
     */
    public static ArrayList<Integer> parseHours(String hours) {
        ArrayList<Integer> list = new ArrayList<>();
        if (hours == null) {
            return list;
        }
        for (String part : hours.split(",")) {
            try {
                list.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /**
     * Index of the picture shown now: the last hour not after the current hour, or the last one of
     * the day before when the current hour comes before every listed hour. 0 for an empty list.
     */
    public static int currentHourIndex(ArrayList hours) {
        if (hours == null || hours.isEmpty()) {
            return 0;
        }
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int index = -1;
        int latest = -1;
        int latestIndex = 0;
        for (int i = 0; i < hours.size(); i++) {
            int hour = (Integer) hours.get(i);
            if (hour <= now && (index == -1 || hour >= (Integer) hours.get(index))) {
                index = i;
            }
            if (hour > latest) {
                latest = hour;
                latestIndex = i;
            }
        }
        return index == -1 ? latestIndex : index;
    }
}
