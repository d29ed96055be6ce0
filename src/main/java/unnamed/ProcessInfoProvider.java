/*
 * Lists the running processes that share this app's uid as ProcessEntry values and finds the one
 * for the calling process. getSameUidProcesses reads the system's running-process list and keeps
 * the entries whose uid matches. It turns each into an entry with name, pid, importance, and
 * whether its name equals the app's default process name. getCurrentProcess looks for the current
 * pid in that list; if nothing matches, it builds a fallback entry from the current pid and
 * process name.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class ProcessInfoProvider {
    public static final ProcessInfoProvider INSTANCE = new ProcessInfoProvider();

    public static ArrayList getSameUidProcesses(Context context) {
        ActivityManager manager = null;
        int uid = context.getApplicationInfo().uid;
        String processName = context.getApplicationInfo().processName;
        // A missing or non-ActivityManager service, or a null process list, falls back to an empty
        // list, so the method then returns an empty result.
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService instanceof ActivityManager) {
            manager = (ActivityManager) systemService;
        }
        List runningAppProcesses;
        if (manager == null || (runningAppProcesses = manager.getRunningAppProcesses()) == null) {
            runningAppProcesses = EmptyList.a;
        }
        final ArrayList list2 = ListUtils.toArrayList(runningAppProcesses);
        final ArrayList destination = new ArrayList<>();
        int n4 = list2.size();

        for (int index = 0; index < n4; ++index) {
            Object entry = list2.get(index);
            if (((ActivityManager.RunningAppProcessInfo) entry).uid == uid) {
                destination.add(entry);
            }
        }
        final ArrayList collection = new ArrayList<>(IterableUtils.sizeOrDefault(destination, 10));
        int n3 = destination.size();

        for (int index = 0; index < n3; ++index) {
            Object entry = destination.get(index);
            final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) entry;
            ProcessEntryBuilder builder = new ProcessEntryBuilder();
            String processName2 = runningAppProcessInfo.processName;
            if (processName2 == null) {
                // A listed process with no name ends the whole method with null after reporting
                // it, and the entries already built are dropped.
                Failures.missing("Null processName");
                return null;
            }
            builder.processName = processName2;
            builder.pid = runningAppProcessInfo.pid;
            // Bits 1, 2 and 4 of setFlags are set alongside pid, importance and defaultProcess, so
            // all three are marked before build().
            final byte flags = (byte) (builder.setFlags | 0x1);
            builder.importance = runningAppProcessInfo.importance;
            builder.setFlags = (byte) (flags | 0x2);
            builder.defaultProcess = ImageUtils.equal(processName2, processName);
            builder.setFlags |= 4;
            collection.add(builder.build());
        }
        return collection;
    }

    public final ProcessEntry getCurrentProcess(final Context context) {
        final int myPid = android.os.Process.myPid();
        final ArrayList processes = getSameUidProcesses(context);
        int size = processes.size();
        ProcessEntry current = null;
        for (int index = 0; index < size; index++) {
            ProcessEntry candidate = (ProcessEntry) processes.get(index);
            if (((ProcessEntryValue) candidate).pid == myPid) {
                current = candidate;
                break;
            }
        }
        if (current == null) {
            String myProcessName;
            // The process name source depends on API level: Process.myProcessName above 33,
            // Application.getProcessName from 28 (where null becomes empty), and an empty name
            // below 28.
            if (Build.VERSION.SDK_INT > 33) {
                myProcessName = android.os.Process.myProcessName();
            } else if (Build.VERSION.SDK_INT >= 28) {
                myProcessName = Application.getProcessName();
                if (myProcessName == null) {
                    myProcessName = "";
                }
            } else {
                myProcessName = "";
            }
            // Not listed by the system: describe the current process directly.
            ProcessEntryBuilder builder = new ProcessEntryBuilder();
            builder.processName = myProcessName;
            builder.pid = myPid;
            final byte flags = (byte) (builder.setFlags | 0x1);
            // The fallback always reports importance 0 and defaultProcess false, whatever the
            // actual name is.
            builder.importance = 0;
            builder.defaultProcess = false;
            builder.setFlags = (byte) ((byte) (flags | 0x2) | 4);
            return builder.build();
        }
        return current;
    }
}
