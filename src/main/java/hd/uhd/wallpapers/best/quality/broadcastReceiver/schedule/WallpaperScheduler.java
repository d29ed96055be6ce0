/*
 * Arms the AlarmManager alarm that wakes AutoWallpaperChanger_Receiver when the changer runs
 * without the live wallpaper service. There is one alarm: a broadcast PendingIntent with request
 * code 110, the same one the settings screens probe with FLAG_NO_CREATE to tell whether the
 * changer is running, so every code below replaces the previous alarm.
 */
package hd.uhd.wallpapers.best.quality.broadcastReceiver.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.joda.time.DateTime;
import dates.DateFormatHolder;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AutoWallpaperChanger_Receiver;

public final class WallpaperScheduler {

    public static final int REQUEST_CODE = 110;

    /** 1: retry soon, after a failed download or a blur/darken change. */
    public static final int RETRY = 1;
    /** 2: fallback after each receiver run, so a change that fails is tried again. */
    public static final int FALLBACK = 2;
    /** 3: change now (at the time just stored), when the changer is started or the current image skipped. */
    public static final int NOW = 3;
    /** 4: next change of the interval mode, at TOBECHANGEWALLDATENTIME. */
    public static final int INTERVAL = 4;
    /** 5: next change of the time-of-day mode, at TOBECAHNGEWALLTIMEOFTHEDAY. */
    public static final int TIME_OF_DAY = 5;

    static final long RETRY_DELAY = 60 * 1000L;
    static final long FALLBACK_DELAY = 15 * 60 * 1000L;
    static final long NOW_DELAY = 1000L;

    private WallpaperScheduler() {
    }

    private static PendingIntent pendingIntent(Context context, int flags) {
        Intent intent = new Intent(context.getApplicationContext(), AutoWallpaperChanger_Receiver.class);
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
    }

    private static long dueTime(SharedPreferences prefs, String key, String fallback) {
        try {
            return DateFormatHolder.FORMATTER.parseDateTime(prefs.getString(key, fallback)).getMillis();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Code 3 always arms the alarm (its callers set NONLIVESERVIECWALLCHANGER right after). The
     * other codes re-arm only while the changer is switched on, since screens call them on every
     * start and spinner listeners fire when a screen opens. A due time in the past fires at once.
     */
    public static void schedule(Context context, int code) {
        SharedPreferences prefs = prefs(context);
        if (code != NOW && !prefs.getBoolean("NONLIVESERVIECWALLCHANGER", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long trigger;
        switch (code) {
            case RETRY:
                trigger = now + RETRY_DELAY;
                break;
            case NOW:
                // The start and skip buttons store the change a few seconds ahead: the alarm waits for it.
                trigger = "INTERVAL".equals(prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL"))
                        ? dueTime(prefs, "TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z")
                        : dueTime(prefs, "TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z");
                break;
            case INTERVAL:
                trigger = dueTime(prefs, "TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z");
                break;
            case TIME_OF_DAY:
                trigger = dueTime(prefs, "TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z");
                break;
            default:
                // A change still due is being made by the run that called this; if it fails, the
                // fallback tries again later. A change in the future keeps its own time.
                trigger = "INTERVAL".equals(prefs.getString("CONDITIONMODETOCHANGEWALL", "INTERVAL"))
                        ? dueTime(prefs, "TOBECHANGEWALLDATENTIME", "1990-10-10T18:20:55.445Z")
                        : dueTime(prefs, "TOBECAHNGEWALLTIMEOFTHEDAY", "1990-10-10T00:00:00.000Z");
                if (trigger <= now) trigger = now + FALLBACK_DELAY;
                break;
        }
        if (trigger < now + NOW_DELAY) trigger = now + NOW_DELAY;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, pendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /** Stops the changer's alarm and drops its PendingIntent, so FLAG_NO_CREATE probes see none. */
    public static void cancel(Context context) {
        PendingIntent pendingIntent = pendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public static boolean isEnabled(Context context) {
        return pendingIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /** Whether the device can run live wallpapers; without them the changer runs on alarms. */
    public static boolean isLiveSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
    }

    /** The label after "Every " for an interval in minutes, for example "1 Day 2 Hours 30 Minutes". */
    public static String formatInterval(int minutes) {
        int days = minutes / 1440, hours = (minutes % 1440) / 60, mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append(days == 1 ? " Day" : " Days");
        if (hours > 0) sb.append(sb.length() > 0 ? " " : "").append(hours).append(hours == 1 ? " Hour" : " Hours");
        if (mins > 0 || sb.length() == 0) sb.append(sb.length() > 0 ? " " : "").append(mins).append(mins == 1 ? " Minute" : " Minutes");
        return sb.toString();
    }

    /**
     * Makes the time-of-day mode due as well, for the start and skip buttons, which set the
     * interval mode's TOBECHANGEWALLDATENTIME themselves. Written through the caller's editor.
     */
    public static void saveLastChangeTime(SharedPreferences.Editor editor) {
        editor.putString("TOBECAHNGEWALLTIMEOFTHEDAY", DateFormatHolder.FORMATTER.print(new DateTime().plusSeconds(5)));
        editor.apply();
    }

    /** Stores a time of day and its next occurrence: today if still ahead, else tomorrow. */
    public static void saveTimeOfDay(SharedPreferences.Editor editor, int hourOfDay, int minute) {
        DateTime now = new DateTime();
        DateTime next = now.withTime(hourOfDay, minute, 0, 0);
        if (!next.isAfter(now)) next = next.plusDays(1);
        editor.putInt("TIMEOFTHEDAYHOUR", hourOfDay);
        editor.putInt("TIMEOFTHEDAYMINUTE", minute);
        editor.putString("TOBECAHNGEWALLTIMEOFTHEDAY", DateFormatHolder.FORMATTER.print(next));
        editor.apply();
    }
}
