/*
 * Base for closeable dispatchers that expose the Executor running their work.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

/**
 * Dispatcher that runs its work on an {@link Executor}.
 */
public abstract class ExecutorBase extends DispatcherBase implements Closeable {
    public abstract Executor getExecutor();
}
