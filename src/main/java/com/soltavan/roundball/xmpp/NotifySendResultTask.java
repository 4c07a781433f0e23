/*
 * Gives SendPacketWithCallbackTask's callback the send flag and a null value; unlike the IQ and
 * extension notifiers, callback exceptions propagate.
 */
package com.soltavan.roundball.xmpp;

class NotifySendResultTask implements Runnable {
    final SendPacketWithCallbackTask owner;
    final boolean success;

    NotifySendResultTask(SendPacketWithCallbackTask owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        owner.callback.onResult(success, null);
    }
}
