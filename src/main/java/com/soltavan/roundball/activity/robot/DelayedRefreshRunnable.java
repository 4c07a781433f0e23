/*
 * Posted after a successful delete; asks the callback's activity to reload its relations.
 */
package com.soltavan.roundball.activity.robot;

class DelayedRefreshRunnable implements Runnable {


    final DeleteResultCallback owner;

    DelayedRefreshRunnable(DeleteResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.requestRelation();
    }
}
