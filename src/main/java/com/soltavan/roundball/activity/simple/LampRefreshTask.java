/*
 * Runnable posted on the lamp activity's Handler; each run starts one status poll through
 * refreshStatus.
 */
package com.soltavan.roundball.activity.simple;

/**
 * 刷新检测状态
 */
class LampRefreshTask implements Runnable {
    final LampRobotActivity activity;

    LampRefreshTask(LampRobotActivity lampRobotActivity) {
        this.activity = lampRobotActivity;
    }

    @Override
    public void run() {
        this.activity.refreshStatus();
    }
}
