/*
 * Runnable holding the socket activity whose run performs no work; sendShadowCommand queues it
 * after each shadow update.
 */
package com.soltavan.roundball.activity.simple;

/**
 * 没有实现
 */
class NoopTask implements Runnable {
    final PBRobotActivity activity;

    NoopTask(PBRobotActivity robotActivity) {
        this.activity = robotActivity;
    }

    @Override
    public void run() {

    }
}
