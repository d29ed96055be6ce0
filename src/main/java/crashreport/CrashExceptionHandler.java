package crashreport;

import android.util.Log;

import crashcontrol.CrashController;

import crashpolicy.CrashPolicy;

import app.data.DatabaseHolder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uncaught-exception handler that records the crash through the controller unless the policy is
 * enabled, then always passes the crash on to the previous handler or exits the process.
 */
public final class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "FirebaseCrashlytics";

    public final CrashController controller;
    public final DatabaseHolder settings;
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final AtomicBoolean handlingException;
    public final CrashPolicy policy;

    public CrashExceptionHandler(
            CrashController controller,
            DatabaseHolder settings,
            Thread.UncaughtExceptionHandler defaultHandler,
            CrashPolicy policy) {
        this.controller = controller;
        this.settings = settings;
        this.defaultHandler = defaultHandler;
        this.handlingException = new AtomicBoolean(false);
        this.policy = policy;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        final AtomicBoolean handling = this.handlingException;
        // Raised for the whole time this crash is being handled; it is cleared only after the
        // delegate returns.
        handling.set(true);

        Thread.UncaughtExceptionHandler delegate = this.defaultHandler;

        try {
            // A null thread or throwable is not recorded, but it still reaches the default handler
            // below.
            if (t == null || e == null) {
                Log.isLoggable(TAG, Log.DEBUG);
            } else if (this.policy.isEnabled()) {
                Log.isLoggable(TAG, Log.DEBUG);
                Log.isLoggable(TAG, Log.DEBUG);
            } else {
                this.controller.recordUncaught(this.settings, t, e);
            }
        } catch (Exception exception) {
            // Fall through to the default handler below
        } finally {
            // Runs whether recording succeeded, was skipped or threw, so the crash always ends
            // with the previous handler or with exit status 1.
            if (delegate != null) {
                Log.isLoggable(TAG, Log.DEBUG);
                delegate.uncaughtException(t, e);
            } else {
                Log.isLoggable(TAG, Log.DEBUG);
                System.exit(1);
            }
            handling.set(false);
        }
    }
}
