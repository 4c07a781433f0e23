/*
 * A singleton whose every method forwards to TaskRunner.execute; none of them add ordering,
 * results or error handling of their own.
 */
package lib.common.base.task;

import app.task.TaskRunner;

/**
 * Hands tasks to the shared background pool of TaskRunner; all four names do the same.
 */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        TaskRunner.execute(task);
    }

    public void submit(Runnable task) {
        execute(task);
    }

    public void dispatch(Runnable task) {
        execute(task);
    }

    public void post(Runnable task) {
        execute(task);
    }
}
