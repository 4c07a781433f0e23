/*
 * Passes a chat send result to the owning ProcessChatTask's callback, using the success flag as
 * both status and value and swallowing callback exceptions.
 */
package com.soltavan.roundball.xmpp;

class NotifyChatResultTask implements Runnable {
    final ProcessChatTask owner;
    final boolean success;

    NotifyChatResultTask(ProcessChatTask owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        try {
            owner.callback.onResult(success, success);
        } catch (Exception e) {
        }
    }
}
