package crashreport;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runnable with two modes: 0 runs the wrapped Runnable, and any other value shuts down the wrapped
 * executor.
 */
public final class ShutdownRunnable implements Runnable {

    public final Object target;
    public final int mode;

    public ShutdownRunnable(Runnable runnable) {
        this.mode = 0;
        this.target = runnable;
    }

    public ShutdownRunnable(ExecutorService executorService) {
        this.mode = 1;
        TimeUnit unit = TimeUnit.SECONDS;
        this.target = executorService;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(10);
        switch (this.mode) {
            case 0:
                ((Runnable) this.target).run();
                break;
            default:
                ExecutorService executorService = (ExecutorService) this.target;

                try {
                    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

                    // Graceful shutdown first lets queued tasks finish; up to 2 seconds are
                    // allowed before shutdownNow interrupts whatever is left.
                    executorService.shutdown();

                    if (!executorService.awaitTermination(2L, TimeUnit.SECONDS)) {
                        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

                        executorService.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    Locale locale = Locale.US;

                    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

                    // An interrupt during the wait also forces shutdownNow, so the hook never
                    // blocks longer.
                    executorService.shutdownNow();
                }
        }
    }
}
