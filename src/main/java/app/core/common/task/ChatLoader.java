/*
 * One shared single-thread executor. All four entry points queue onto it, so tasks run in the
 * order they were submitted and never at the same time.
 */
package app.core.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs chat and roster database tasks one after another on their own background thread, so a
 * message is stored before the history that contains it is read back.
 */
public class ChatLoader {

    private static final ChatLoader INSTANCE = new ChatLoader();

    /**
     * With a single thread, a slow task delays every task queued after it.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static ChatLoader getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        queue.execute(task);
    }

    public void post(Runnable task) {
        execute(task);
    }

    public void load(Runnable task) {
        execute(task);
    }

    public void register(Runnable task) {
        execute(task);
    }
}
