/*
 * Stores the task's nickname under the robot's contact JID through the switch DAO. UpdateNickTask
 * runs it on TaskDispatcher after the cloud update succeeds.
 */
package com.soltavan.roundball.activity.simple;

import app.chat.storage.StorageManager;

class SaveNickRunnable implements Runnable {
    final UpdateNickTask task;

    SaveNickRunnable(UpdateNickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StorageManager.getInstance(task.activity.thisActivity).getSwitchDao()
                .updateNickname(task.activity.currentRobot.getContact().getJID(), task.nickname);
    }
}
