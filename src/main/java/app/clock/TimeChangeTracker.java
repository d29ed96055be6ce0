package app.clock;

/**
 * Remembers the second at which the clock textures were last brought up to date, so a render
 * pass can tell whether the shown time is stale.
 */
public final class TimeChangeTracker {
    public long lastSecond = -1;

    public final void update() {
        this.lastSecond = System.currentTimeMillis() / 1000;
    }

    public final boolean isStale() {
        return System.currentTimeMillis() / 1000 != this.lastSecond;
    }
}
