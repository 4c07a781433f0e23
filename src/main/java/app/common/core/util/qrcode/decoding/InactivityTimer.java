/*
 * Closes the given activity on its UI thread once a fixed number of minutes pass without
 * onActivity() being called. Each call cancels the pending close and schedules a new one on a
 * single-thread scheduler. shutdown() cancels the close and stops the scheduler for good.
 */
package app.common.core.util.qrcode.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scan screen after five minutes without a decode, so the camera does not stay on.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_MINUTES = 5;
    private final Activity activity;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> pending;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * Restarts the countdown.
     */
    public synchronized void onActivity() {
        if (pending != null) {
            // cancel(false) only stops a close that has not started yet; one already running is
            // left alone.
            pending.cancel(false);
        }
        // After shutdown the executor would reject new tasks, so no countdown is started then.
        if (!executor.isShutdown()) {
            pending = executor.schedule(() -> activity.runOnUiThread(activity::finish),
                    INACTIVITY_MINUTES, TimeUnit.MINUTES);
        }
    }

    public synchronized void shutdown() {
        if (pending != null) {
            pending.cancel(false);
        }
        executor.shutdownNow();
    }
}
