/*
 * Lists storage root paths: the part before "Android/data" of each app-specific external files
 * directory, plus the entries of the SECONDARY_STORAGE environment variable, which is read once at
 * class load. Both go into a HashSet, so duplicates collapse and the order is unspecified.
 */
package app.permissions;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

public abstract class StorageVolumes {
  // Getting External Storage Paths
  public static final String secondaryStorage;

  static {
    System.getenv("EXTERNAL_STORAGE");
    secondaryStorage = System.getenv("SECONDARY_STORAGE");
    System.getenv("EMULATED_STORAGE_TARGET");
    Environment.getExternalStorageDirectory().getPath();
  }

  public static String[] getStorageDirectories(Context ctx) {
    // Final set of paths
    HashSet<String> rv = new HashSet<>();

    HashSet<String> allDevno = new HashSet<>();

    for (File f : ctx.getExternalFilesDirs(null)) {
      if (f != null) {
        final String applicationSpecificAbsolutePath = f.getAbsolutePath();
        // For "/storage/emulated/0/Android/data/pkg/files" this keeps "/storage/emulated/0/"; a
        // path without "Android/data" makes indexOf return -1 and substring throw.
        allDevno.add(applicationSpecificAbsolutePath.substring(0, applicationSpecificAbsolutePath.indexOf("Android/data")));
      }
    }

    rv.addAll(allDevno);

    String[] temp = !TextUtils.isEmpty(secondaryStorage)
            ? secondaryStorage.split(File.pathSeparator)
            : new String[0];
    Collections.addAll(rv, temp);

    return rv.toArray(new String[rv.size()]);
  }
}
