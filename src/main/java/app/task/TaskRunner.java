/*
 * Hands every task to one static cached thread pool. execute and submit are the same call and
 * return nothing, so callers get no handle to wait on or cancel.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs request tasks and other background work on a shared thread pool. Tasks that report back
 * to the screen (ResponseCallback, BackgroundTask) post their results to the main thread themselves.
 */
public class TaskRunner {

    /**
     * A cached pool starts a new thread whenever none is idle and has no upper limit, so a burst
     * of tasks runs all at once; idle threads are reused and end after a minute without work.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void submit(Runnable task) {
        execute(task);
    }
}
