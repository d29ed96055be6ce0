package app.scheduler;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File store of the 3D clock sets: one folder, &lt;files&gt;/clock_3d, holds each downloaded set
 * as &lt;id&gt;.file (as downloaded), &lt;id&gt;.zip (decrypted) and &lt;id&gt;/ (unpacked).
 */
public final class ChangeScheduler {

    private ChangeScheduler() {
    }

    public static File getClockDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "clock_3d");
        dir.mkdirs();
        return dir;
    }

    public static File getBaseDir(Context context) {
        return getClockDirectory(context);
    }

    public static File getImageDir(Context context) {
        return getClockDirectory(context);
    }

    /** Deletes the set name: its folder, and its .zip and .file. */
    public static void deleteImage(File dir, String name) {
        deleteRecursive(new File(dir, name));
        new File(dir, name + ".zip").delete();
        new File(dir, name + ".file").delete();
    }

    /** Deletes every set in dir except keepName (its folder, .zip and .file stay). */
    public static void deleteUnusedExcept(File dir, String keepName) {
        File[] entries = dir == null ? null : dir.listFiles();
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            String name = entry.getName();
            if (!name.equals(keepName) && !name.equals(keepName + ".zip") && !name.equals(keepName + ".file")) {
                deleteRecursive(entry);
            }
        }
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** The text of an asset, or an empty string when it cannot be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Unpacks zip into dir, keeping the folders of its entries. */
    public static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            String dirPath = dir.getCanonicalPath() + File.separator;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
