package crashreport;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import continuations.CountDownContinuation;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import threads.NamedThreadFactory;

/**
 * Waits on a Play Services Task with a bounded timeout, even on the main thread.
 */
public abstract class TaskAwaiter {

    public static final ExecutorService continuationExecutor;

    static {
        final AtomicLong sThreadCount = new AtomicLong(1L);

        final NamedThreadFactory threadFactory = new NamedThreadFactory(sThreadCount);

        final ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
        // Single worker with an unbounded queue, so tasks are only rejected after shutdown, and
        // DiscardPolicy then drops them silently instead of throwing.
        final ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        1,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(),
                        threadFactory,
                        discardPolicy);

        // Wrapped so callers cannot resize or reconfigure the pool.
        final ExecutorService unconfigurableExecutorService =
                Executors.unconfigurableExecutorService(executor);

        TimeUnit unit = TimeUnit.SECONDS;

        // Drains the continuation executor at process exit through ShutdownRunnable's two-second
        // shutdown.
        Runtime.getRuntime()
                .addShutdownHook(
                        new Thread(
                                new ShutdownRunnable(unconfigurableExecutorService),
                                "Crashlytics Shutdown Hook for awaitEvenIfOnMainThread task continuation executor"));

        continuationExecutor = unconfigurableExecutorService;
    }

    public static void awaitEvenIfOnMainThread(Task task)
            throws InterruptedException, TimeoutException {
        final CountDownLatch latch = new CountDownLatch(1);
        final CountDownContinuation awaitContinuation =
                new CountDownContinuation(latch, 23);
        // The continuation runs on the dedicated executor rather than the main looper, so a
        // main-thread caller blocked on the latch does not stop it from running.
        task.continueWith(continuationExecutor, awaitContinuation);

        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();

        final long timeout;
        final TimeUnit timeUnit;
        // Shorter wait when called from the main thread
        if (onMainThread) {
            timeout = 3000;
            timeUnit = TimeUnit.MILLISECONDS;
        } else {
            timeout = 4000;
            timeUnit = TimeUnit.MILLISECONDS;
        }
        // The boolean result is ignored; the outcome is read from the task state afterwards.
        latch.await(timeout, timeUnit);

        if (task.isSuccessful()) {
            task.getResult();
        } else if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        } else if (task.isComplete()) {
            throw new IllegalStateException(task.getException());
        } else {
            // Still incomplete after 3000 or 4000 ms.
            throw new TimeoutException();
        }
    }
}
