/*
 * Wraps one single-thread executor behind three method names that all queue the task on it.
 */
package lib.common.base.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single background queue: tasks run one after another in the order they were given, so XMPP
 * sends and account writes keep their order.
 */
public class TaskRunner2 {

    private static final TaskRunner2 INSTANCE = new TaskRunner2();

    /**
     * The executor is never shut down, so its worker lives as long as the process; a long task
     * delays every later one, while a task that throws does not stop later ones, because the
     * executor starts a new worker.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static TaskRunner2 getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        queue.execute(task);
    }

    public void submit(Runnable task) {
        execute(task);
    }

    public void post(Runnable task) {
        execute(task);
    }
}
