/*
 * A zze subclass that carries the TaskCompletionSource passed in, in a public final field set once
 * at construction.
 */
package app.appset;

import com.google.android.gms.internal.appset.zze;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskSourceHolder extends zze {

    public final TaskCompletionSource source;

    public TaskSourceHolder(TaskCompletionSource source) {
        super();
        this.source = source;
    }
}
