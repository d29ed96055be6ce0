package app.signal;

import java.util.HashMap;

import app.sync.SyncMonitor;

public final class SyncLock {
    public final Object lock;

    public SyncLock() {
        this.lock = new HashMap<>();
    }

    public SyncLock(SyncMonitor lock) {
        super();
        this.lock = lock;
    }

    /**
     * Requires a SyncMonitor lock; an instance from the no-argument constructor fails the cast.
     */
    public void syncOnLock() {
        // Only waits until no other thread holds the monitor.
        synchronized ((SyncMonitor) this.lock) {

        }
    }
}
