/*
 * A Runnable that computes a result on whatever thread runs it and posts the result to the main
 * thread. The hooks form chains: doInBackground calls load, and onPostExecute calls onResult,
 * which calls onLoaded. A subclass overrides whichever level it likes; the defaults yield null and
 * do nothing.
 */
package app.core.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A task run by an executor: the work is done on the executor's thread and its result is handed
 * to the hook on the main thread. Subclasses override doInBackground() or load() for the work
 * and onPostExecute(), onResult() or onLoaded() for the result.
 */
public abstract class BackgroundTask<T> implements Runnable {

    /**
     * Bound to the main looper when the class loads, so result hooks always run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public T doInBackground() {
        return load();
    }

    public T load() {
        return null;
    }

    public void onPostExecute(T result) {
        onResult(result);
    }

    public void onResult(T result) {
        onLoaded(result);
    }

    public void onLoaded(T result) {
    }

    @Override
    public void run() {
        // The work runs on the thread that calls run(); called on the main thread, it would block
        // the UI.
        final T result = doInBackground();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }
}
