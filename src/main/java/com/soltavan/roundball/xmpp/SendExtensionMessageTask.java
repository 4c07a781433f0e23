/*
 * Sends a message with the connection's sendMessageAndWait and blocks for a DefaultPacketExtension
 * reply. The outcome is scheduled on CallbackExecutor. A NotifyExtensionResultTask carries the
 * reply, where null means failure, and any exception schedules ExtensionFailureTask.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.xmpp.callback.ResultCallback;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;

import core.lib.base.event.CallbackExecutor;

class SendExtensionMessageTask implements Runnable {
    final XmppManagerProxy service;
    final Message message;
    /**
     * Passed unchanged as the second argument of sendMessageAndWait.
     */
    final String from;
    final ResultCallback<DefaultPacketExtension> callback;

    SendExtensionMessageTask(XmppManagerProxy service, Message message, String from,
                             ResultCallback<DefaultPacketExtension> callback) {
        this.service = service;
        this.message = message;
        this.from = from;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final DefaultPacketExtension extension = service.xmppConnection.sendMessageAndWait(message, from);
            CallbackExecutor.getInstance().execute(new NotifyExtensionResultTask(this, extension));
        } catch (Exception e) {
            CallbackExecutor.getInstance().execute(new ExtensionFailureTask(this));
        }
    }
}
