package util;

import android.content.Context;

import app.layers.LayerSet;
import app.scheduler.ChangeScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Text of the clocks and the 3D clock set config.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Formats date with a SimpleDateFormat pattern in the time zone timeZone (an id such as
     * "Europe/Paris"); an empty or null zone is the device's.
     */
    public static String formatDate(String pattern, Date date, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? "" : pattern, Locale.getDefault());
        if (timeZone != null && !timeZone.isEmpty()) {
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return format.format(date);
    }

    /**
     * Reads the layer set name from the clock folder: its config_custom.json (the adjusted copy)
     * unless defaultsOnly, else its config.json. Returns null when neither can be read.
     */
    public static LayerSet loadLayerSet(Context context, String name, boolean defaultsOnly) {
        File dir = new File(ChangeScheduler.getImageDir(context), name);
        File custom = new File(dir, "config_custom.json");
        File config = !defaultsOnly && custom.isFile() ? custom : new File(dir, "config.json");
        if (!config.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return LayerSet.fromJson(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
