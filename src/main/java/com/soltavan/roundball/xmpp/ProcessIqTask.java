/*
 * Sends an IQ through the connection, blocks for its parsed reply, then schedules the outcome on
 * CallbackExecutor. A reply goes through NotifyIqResultTask, where null counts as failure, and any
 * exception schedules IqFailureTask.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.xmpp.callback.ResultCallback;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;

import org.jivesoftware.smack.packet.IQ;

import core.lib.base.event.CallbackExecutor;

class ProcessIqTask implements Runnable {
    final XmppManagerProxy service;
    final IQ iq;
    final ResultCallback<ParsedIQ> callback;

    ProcessIqTask(XmppManagerProxy service, IQ iq, ResultCallback<ParsedIQ> callback) {
        this.service = service;
        this.iq = iq;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final ParsedIQ result = service.xmppConnection.sendIqAndWait(iq);
            // If scheduling this task throws, the catch schedules a failure task instead.
            CallbackExecutor.getInstance().execute(new NotifyIqResultTask(this, result));
        } catch (Exception e) {
            CallbackExecutor.getInstance().execute(new IqFailureTask(this));
        }
    }
}
