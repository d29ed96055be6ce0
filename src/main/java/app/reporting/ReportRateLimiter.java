/*
 * Tracks a level from 0 to 100 and forwards reports to a transport. Each elapsed interval moves
 * the level one step: up while the single-worker executor's bounded queue is full, down otherwise.
 * The queue's capacity is the configured capacity truncated to an int. sendReport does not touch
 * the queue: it schedules each report on the transport at highest priority, with a callback that
 * carries the completion source.
 */
package app.reporting;

import android.os.SystemClock;
import android.util.Log;

import transport.ReportTransport;

import com.google.android.gms.tasks.TaskCompletionSource;

import crashreport.ReportEnvelope;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import delivery.Priority;
import delivery.TransportRequest;

import reports.ReportPayload;

import callbacks.SendCompletionCallback;

import settings.RateLimitConfig;

import logging.ErrorLogger;

public final class ReportRateLimiter {
    public final double capacity;
    public final double refillRate;
    public final ReportTransport transport;
    public final ErrorLogger logger;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public final long startTimeMillis;
    public final long intervalMillis;
    public final int queueCapacity;
    public int currentLevel = 0;
    public long lastUpdateMillis = 0;

    public ReportRateLimiter(ReportTransport transport, RateLimitConfig config, ErrorLogger logger) {
        double capacity = config.capacity;
        double refillRate = config.refillRate;
        long intervalMs = config.intervalSeconds * 1000L;
        this.capacity = capacity;
        this.refillRate = refillRate;
        this.intervalMillis = intervalMs;
        this.transport = transport;
        this.logger = logger;
        this.startTimeMillis = SystemClock.elapsedRealtime();
        this.queueCapacity = (int) capacity;
        this.queue = new ArrayBlockingQueue<>(this.queueCapacity);
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.queue);
    }

    // Raises the level while the queue is full and lowers it otherwise, one step per elapsed interval.
    public final int computeLevel() {
        // On the first call the timer starts, so that call sees no elapsed steps.
        if (this.lastUpdateMillis == 0) {
            this.lastUpdateMillis = System.currentTimeMillis();
        }

        long elapsedMs = System.currentTimeMillis() - this.lastUpdateMillis;
        // Worked example with a 60 s interval, level 3, and 150 s since the last change: that is 2
        // steps. A full queue gives level 5, capped at 100. Otherwise the level drops to 1,
        // floored at 0.
        int elapsedSteps = (int) (elapsedMs / this.intervalMillis);

        int newLevel;
        if (this.queue.size() == this.queueCapacity) {
            newLevel = Math.min(100, this.currentLevel + elapsedSteps);
        } else {
            newLevel = Math.max(0, this.currentLevel - elapsedSteps);
        }

        // The timestamp moves only when the level changes, so partial intervals keep adding up
        // instead of being lost between calls.
        if (this.currentLevel != newLevel) {
            this.currentLevel = newLevel;
            this.lastUpdateMillis = System.currentTimeMillis();
        }
        return newLevel;
    }

    public final void sendReport(ReportEnvelope report, TaskCompletionSource completionSource) {
        Log.isLoggable("FirebaseCrashlytics", 3);

        // True only when this send comes within 2000 ms of the limiter's creation, measured on the
        // monotonic elapsed-realtime clock.
        boolean hasExitReason = SystemClock.elapsedRealtime() - this.startTimeMillis < 2000L;
        ReportPayload report2 = report.payload;

        TransportRequest request = new TransportRequest(report2, Priority.HIGHEST, null);
        SendCompletionCallback callback = new SendCompletionCallback(this, completionSource, hasExitReason, report);
        this.transport.schedule(request, callback);
    }
}
