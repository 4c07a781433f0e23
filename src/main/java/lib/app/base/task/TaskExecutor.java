/*
 * Static shortcut that hands a task straight to TaskRunner.execute and adds nothing else.
 */
package lib.app.base.task;

import app.task.TaskRunner;

/**
 * Runs a task in the background on the shared pool of TaskRunner.
 */
public class TaskExecutor {

    public static void execute(Runnable task) {
        TaskRunner.execute(task);
    }
}
