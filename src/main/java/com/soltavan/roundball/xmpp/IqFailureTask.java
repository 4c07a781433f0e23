/*
 * Delivers failure (false, null) to the owning ProcessIqTask's callback, swallowing anything the
 * callback throws.
 */
package com.soltavan.roundball.xmpp;

class IqFailureTask implements Runnable {
    final ProcessIqTask owner;

    IqFailureTask(ProcessIqTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.callback.onResult(false, null);
        } catch (Exception e) {
        }
    }
}
