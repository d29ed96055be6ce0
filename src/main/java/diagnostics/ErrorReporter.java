package diagnostics;

import crashreport.CrashReport;

/**
 * Minimal contract for reporting crashes
 */
public interface ErrorReporter {
    /**
     * Receives one crash report; implementations decide what, if anything, gets recorded.
     */
    void log(CrashReport report);
}
