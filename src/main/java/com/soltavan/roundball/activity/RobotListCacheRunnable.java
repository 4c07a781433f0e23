/*
 * Background task that RobotListCallback dispatches on success; it replaces the stored switch
 * records with the freshly fetched robot list through the activity's storage manager.
 */
package com.soltavan.roundball.activity;

import app.chat.storage.StorageManager;

import java.util.List;

class RobotListCacheRunnable implements Runnable {

    private final RobotListCallback outer;

    private final List list;

    RobotListCacheRunnable(RobotListCallback callback, List list) {
        outer = callback;
        this.list = list;
    }

    @Override
    public void run() {
        StorageManager.getInstance(outer.activity.thisActivity).getSwitchDao().replaceAll(list);
    }
}
