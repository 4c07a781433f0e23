/*
 * Gives the owning SendMsgWithCallbackTask's callback the save flag and a null value; callback
 * exceptions are not caught here.
 */
package com.soltavan.roundball.xmpp;

class NotifyMsgResultTask implements Runnable {
    final SendMsgWithCallbackTask owner;
    final boolean success;

    NotifyMsgResultTask(SendMsgWithCallbackTask owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        owner.callback.onResult(success, null);
    }
}
