/*
 * Runnable posted on the socket activity's Handler; each run starts one status poll through
 * refreshStatus.
 */
package com.soltavan.roundball.activity.simple;

/**
 * 刷新数据
 */
class PBRefreshTask implements Runnable {
    final PBRobotActivity activity;

    PBRefreshTask(PBRobotActivity robotActivity) {
        this.activity = robotActivity;
    }

    @Override
    public void run() {
        activity.refreshStatus();
    }
}
