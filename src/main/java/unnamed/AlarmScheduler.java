/*
 * Schedules a single wake-up alarm for the next hourly wallpaper of a given day, and picks a
 * MediaCodec adapter for a codec configuration. scheduleAlarm reads hour numbers from wallpaper
 * file names, chooses the first hour after now, and sets a broadcast alarm carrying the day id. If
 * the day's folder is not a directory, it is deleted instead. createAdapter chooses between an
 * asynchronous adapter and a default one by API level and device feature.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public final class AlarmScheduler implements MediaCodecAdapterFactory {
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
                    File img = (WallpaperFile) f;
                    if (img != null && img.isFile()) {
                        // Every non-digit is stripped from the base name, so img_07 yields 7.
                        // Digits from anywhere are joined, so a2b5 yields 25 and is then dropped
                        // as out of range.
                        String time = FileNames.baseName(img.getName()).replaceAll("[^0-9]", "");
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
                Collections.sort(file1, new FileComparator(0));
            }

            if (file1.isEmpty()) {
                // With no usable hour files from the caller, the directory's own listing is used
                // instead. Those files skip the 0-23 filter, and the parsing below expects digits
                // in each name.
                file1 = DateFormatter.listFiles(file);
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
                    String name = ((WallpaperFile) file1.get(i)).getName();
                    String time = FileNames.baseName(name).replaceAll("[^0-9]", "");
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
                String name = ((WallpaperFile) file1.get(targetIndex)).getName();
                String time = FileNames.baseName(name).replaceAll("[^0-9]", "");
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

                extras.putInt(AllDayBroadcastReceiver.EXTRA_DAY_ID, dayId);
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
                AppUtils.delete(file);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public CodecAdapter createAdapter(final CodecConfig config) throws IOException {
        // Asynchronous adapters on API 31+, or on API 28+ Amazon TV devices.
        if (Platform.sdkInt >= 23) {
            boolean useAsync;
            if (Platform.sdkInt >= 31) {
                useAsync = true;
            } else {
                // Between API 23 and 30, only devices from API 28 that report the tv_screen
                // feature get the asynchronous adapter. All others fall through to the default
                // adapter.
                useAsync = (Platform.sdkInt >= 28 && this.context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen"));
            }
            if (useAsync) {
                final int e = MimeTypeUtils.trackTypeOf(config.format.mimeType);
                DownloadManager.log("Creating an asynchronous MediaCodec adapter for track type ".concat(Platform.trackTypeName(e)));
                // The track type derived from the format's MIME type is logged by name and passed
                // to the asynchronous factory.
                return new BufferPools(e).createAdapter(config);
            }
        }
        return new ItemLayoutFactory(19).createAdapter(config);
    }
}
