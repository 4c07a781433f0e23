/*
 * Holds a CheckVersionListener and starts one CheckVersionTask on TaskRunner for each checkVersion
 * call. The task reports back through the callback field.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.lambda.UpVersionRequestInfo;

import app.task.TaskRunner;

public class VersionChecker {
    /**
     * Package-private so CheckVersionTask can read it; it may be null.
     */
    CheckVersionListener callback;

    public VersionChecker(CheckVersionListener callback) {
        this.callback = callback;
    }

    public void checkVersion(UpVersionRequestInfo requestInfo) {
        // Each call makes a new task, so several checks can run at the same time.
        CheckVersionTask task = new CheckVersionTask(this, requestInfo);
        TaskRunner.execute(task);
    }
}
