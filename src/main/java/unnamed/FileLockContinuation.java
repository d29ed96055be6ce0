/*
 * Continuation object for FileLockOwner.acquireLock. It holds the lock state, stream, file lock
 * and flags that acquireLock keeps across suspension. invokeSuspend re-enters acquireLock with
 * this object, so execution resumes at the step recorded in state.
 */
package unnamed;

import java.io.FileInputStream;
import java.nio.channels.FileLock;

public final class FileLockContinuation extends BaseContinuation {
    public FileState lockState;
    public FileInputStream inputStream;
    public FileLock lock;
    public boolean locked;
    public Object result;
    public int state;
    public final FileLockOwner owner;

    public FileLockContinuation(FileLockOwner owner, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is kept in result for acquireLock to read when it continues.
        this.result = obj;
        // mark the continuation as resumed before re-entering the suspend function
        this.state |= Integer.MIN_VALUE;
        return this.owner.acquireLock(null, this);
    }
}
