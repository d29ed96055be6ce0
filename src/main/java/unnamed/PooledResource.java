/*
 * Wraps a ResourceHandle in a pooled, lockable shell. A recycle while locked only records the
 * request, and unlock then completes it, recycling the wrapped resource and returning this shell
 * to the shared pool of 20.
 */
package unnamed;

public final class PooledResource implements ResourceHandle, Verifiable {
    public static final ObjectPool POOL = Pools.threadSafe(20, new PoolFactory(27));

    public final RecycleChecker refCounter = new RecycleChecker();
    public ResourceHandle wrapped;
    public boolean locked;
    public boolean releaseRequested;

    @Override
    public final synchronized void recycle() {
        refCounter.check();
        releaseRequested = true;
        if (!locked) {
            wrapped.recycle();
            wrapped = null;
            POOL.release(this);
        }
    }

    @Override
    public final int getSize() {
        // The delegating getters need wrapped, which recycle sets to null.
        return wrapped.getSize();
    }

    @Override
    public final Class getResourceClass() {
        return wrapped.getResourceClass();
    }

    @Override
    public final RecycleChecker getVerifier() {
        return refCounter;
    }

    @Override
    public final Object get() {
        return wrapped.get();
    }

    public final synchronized void unlock() {
        refCounter.check();
        // Unlocking twice throws; a recycle deferred by the lock runs now.
        if (!locked) {
            throw new IllegalStateException("Already unlocked");
        }
        locked = false;
        if (releaseRequested) {
            recycle();
        }
    }
}
