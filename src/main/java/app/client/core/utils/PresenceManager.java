/*
 * Logs errors under one tag together with the user last set by start. init wraps the existing
 * default uncaught-exception handler, and handleError logs caught exceptions with a category.
 * Reports made before start runs show user=null.
 */
package app.client.core.utils;

import android.content.Context;
import android.util.Log;

/**
 * Error reporting: logs caught errors and uncaught crashes together with the signed-in user.
 */
public final class PresenceManager {

    private static final String TAG = "ErrorReport";

    private static String userId;

    private PresenceManager() {
    }

    /** Installs a crash logger in front of the current default handler. */
    public static void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "crash in " + thread.getName() + " user=" + userId, e);
                // Passing the crash on keeps the previous handler's behaviour, such as ending the
                // process; when there was no previous handler, the crash is only logged.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    /** Sets the user the following reports belong to. */
    public static void start(String user) {
        userId = user;
    }

    /** Reports a caught error with its category code. */
    public static void handleError(Exception e, int category) {
        Log.e(TAG, "category " + category + " user=" + userId, e);
    }
}
