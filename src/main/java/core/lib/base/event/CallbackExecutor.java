/*
 * Wraps one Handler on the main looper in an eagerly created singleton. execute only queues the
 * callback, so it runs later even when called from the main thread, and callbacks run in posting
 * order.
 */
package core.lib.base.event;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs result callbacks of background XMPP work on the main thread, in the order they arrive.
 */
public class CallbackExecutor {

    private static final CallbackExecutor INSTANCE = new CallbackExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CallbackExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable callback) {
        mainHandler.post(callback);
    }
}
