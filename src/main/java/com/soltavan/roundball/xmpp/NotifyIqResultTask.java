/*
 * Passes a ProcessIqTask result to its callback, where success means the parsed IQ is non-null;
 * anything the callback throws is swallowed.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.xmpp.packet.ParsedIQ;

class NotifyIqResultTask implements Runnable {
    final ProcessIqTask owner;
    final ParsedIQ result;

    NotifyIqResultTask(ProcessIqTask owner, ParsedIQ result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            owner.callback.onResult(result != null, result);
        } catch (Exception e) {
        }
    }
}
