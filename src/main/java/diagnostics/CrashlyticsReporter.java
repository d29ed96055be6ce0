/*
 * Implements ErrorReporter; log only checks Log.isLoggable for the FirebaseCrashlytics tag at
 * DEBUG.
 */
package diagnostics;

import android.util.Log;

import crashreport.CrashReport;

public final class CrashlyticsReporter implements ErrorReporter {

    @Override
    public void log(final CrashReport report) {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }
}
