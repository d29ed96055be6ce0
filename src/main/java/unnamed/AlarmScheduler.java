/*
 * Schedules a single wake-up alarm for the next hourly wallpaper of a given day (the all-day
 * wallpaper). scheduleAlarm reads hour numbers from wallpaper file names, chooses the first hour
 * after now, and sets a broadcast alarm carrying the day id. If the day's folder is not a
 * directory, it is deleted instead. (ExoPlayer's codec adapter factory, merged in here, had no
 * caller in the app and was dropped.)
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.io.DownloadCipher;
import app.permissions.AppUtils;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AlarmScheduler {
    public final Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }


    public void scheduleAlarm(ArrayList list, int dayId) {
        File file;
        Context context = this.context;
        ContextWrapper contextWrapper = new ContextWrapper(context);
        // The day folder is AllDayBroadcastReceiver/<dayId> under an app-private directory named
        // after the files directory. Whether it is a directory gates all the scheduling below.
        file = new File(contextWrapper.getDir(context.getFilesDir().getName(), 0), "AllDayBroadcastReceiver" + File.separator + String.valueOf((int) dayId));
        if (file.isDirectory()) {
            ArrayList file1 = new ArrayList<>();
            if (!list.isEmpty()) {
                // Keep only files whose name holds an hour of the day (0-23).
                for (Object f : list) {
                    File img = (File) f;
                    if (img != null && img.isFile()) {
                        // Every non-digit is stripped from the base name, so img_07 yields 7.
                        // Digits from anywhere are joined, so a2b5 yields 25 and is then dropped
                        // as out of range.
                        String time = DownloadCipher.baseName(img.getName()).replaceAll("[^0-9]", "");
                        if (!time.isEmpty()) {
                            try {
                                int hourInt = Integer.parseInt(time);
                                if (hourInt >= 0 && hourInt <= 23) {
                                    file1.add(img);
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
                // The scan below takes the first hour greater than now in this sorted order, so
                // the chosen alarm depends on the order this comparator gives.
                Collections.sort(file1, Comparator.comparingInt(AlarmScheduler::hourOf));
            }

            if (file1.isEmpty()) {
                // With no usable hour files from the caller, the directory's own listing is used
                // instead, with the same 0-23 filter (TEMP and other names have no hour and are
                // skipped).
                File[] children = file.listFiles();
                for (File child : children == null ? new File[0] : children) {
                    if (child.isFile() && hourOf(child) >= 0) file1.add(child);
                }
                Collections.sort(file1, Comparator.comparingInt(AlarmScheduler::hourOf));
                if (file1.isEmpty()) {
                    return;
                }
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                // Pick the first hour after now, else the first hour tomorrow.
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                int targetIndex = -1;
                for (int i = 0; i < file1.size(); i++) {
                    String name = ((File) file1.get(i)).getName();
                    String time = DownloadCipher.baseName(name).replaceAll("[^0-9]", "");
                    if (Integer.parseInt(time) > currentHour) {
                        targetIndex = i;
                        break;
                    }
                }

                boolean scheduleForTomorrow = false;
                // Example: with hours 6, 12 and 18 at 20:xx, no later hour is found, so index 0 is
                // used and the alarm lands at 06:00 the next day.
                if (targetIndex == -1) {
                    scheduleForTomorrow = true;
                    targetIndex = 0;
                }
                String name = ((File) file1.get(targetIndex)).getName();
                String time = DownloadCipher.baseName(name).replaceAll("[^0-9]", "");
                int targetHour = Integer.parseInt(time);
                calendar.set(Calendar.HOUR_OF_DAY, targetHour);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                if (scheduleForTomorrow) {
                    calendar.add(Calendar.DATE, 1);
                }

                // If the target is still at or before now after adjustment, it is pushed one more
                // day.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DATE, 1);
                }

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
                sdf.format(calendar.getTime());

                Intent data = new Intent(context, AllDayBroadcastReceiver.class);
                Bundle extras = new Bundle();

                extras.putInt(AllDayBroadcastReceiver.EXTRA_INDEX, dayId);
                data.putExtras(extras);

                // The fixed request code 5146 with FLAG_UPDATE_CURRENT reuses the same
                // PendingIntent on each call. Each call therefore replaces the earlier alarm and
                // its extras rather than adding a second one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context,
                        5146, data,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

                // An inexact window lets the system deliver up to 10 s after the chosen hour from
                // API 31 on, or 1 s before API 31.
                alarmManager.setWindow(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 10000 : 1000,
                        pendingIntent
                );
            }
        } else {
            try {
                AppUtils.deleteFile(file);
            } catch (Exception e2) {
            }
        }
    }

    /** The hour (0 to 23) named by the digits of a file's base name, or -1 if there is none. */
    public static int hourOf(File file) {
        String time = DownloadCipher.baseName(file.getName()).replaceAll("[^0-9]", "");
        try {
            int hour = time.isEmpty() ? -1 : Integer.parseInt(time);
            return hour <= 23 ? hour : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Index of the image to show now: the one with the latest hour not after the current hour,
     * or the last one (yesterday's latest) when every hour is still ahead.
     */
    public static int currentHourIndex(List<File> files) {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int index = files.size() - 1, best = -1;
        for (int i = 0; i < files.size(); i++) {
            int hour = hourOf(files.get(i));
            if (hour >= 0 && hour <= currentHour && hour > best) {
                best = hour;
                index = i;
            }
        }
        return index;
    }
}
