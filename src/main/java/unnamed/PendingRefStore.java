/*
 * Reads the head of a queue of string entries without removing it, and parses that string into a
 * PendingEntry.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

public final class PendingRefStore {

    public static WeakReference instanceRef;

    public final ScheduledThreadPoolExecutor executor;

    public PendingQueue queue;

    public PendingRefStore(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * The constructor never assigns queue, so it must be set before this is called. Otherwise the
     * deque access throws NullPointerException.
     */
    public final synchronized PendingEntry peekPending() {
        PendingQueue pendingQueue = this.queue;
        String str = null;
        synchronized ((ArrayDeque) pendingQueue.deque) {
            str = (String) ((ArrayDeque) pendingQueue.deque).peek();
        }
        Pattern pattern = PendingEntry.PATTERN;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Entries are stored as two parts joined by '!'.
        String[] split = str.split("!", -1);
        // A limit of -1 keeps trailing empty parts. So "a!" gives two parts, "a" and "", while
        // "a!b!c" gives three and is rejected.
        if (split.length != 2) {
            return null;
        }
        return new PendingEntry(split[0], split[1]);
    }
}
