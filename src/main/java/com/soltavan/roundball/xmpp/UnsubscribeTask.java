/*
 * Declines a pending subscription by notification id. It sends an "unsubscribed" presence to the
 * notification's JID, reports true, then removes the notification from the pending list.
 * Exceptions are logged and reported as false.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.xmpp.callback.ResultCallback;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import app.core.base.util.Logger;

class UnsubscribeTask implements Runnable {
    final XmppManagerProxy service;
    final long id;
    final ResultCallback<String> callback;

    UnsubscribeTask(XmppManagerProxy service, long id,
                    ResultCallback<String> callback) {
        this.service = service;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success;
        try {
            final DisplayNotifyMsg msg = service.xmppConnection.findNotifyMessageById(id);
            Packet subscription = new Presence(Presence.Type.unsubscribed);
            subscription.setTo(msg.getmJid());
            service.xmppConnection.getConnection().sendPacket(subscription);
            success = true;
            // Reporting comes before the removal, so an exception from the callback or from remove
            // reaches the catch and the callback is called again with false.
            callback.onResult(success, null);
            service.xmppConnection.getNotifyMessages().remove(msg);
        } catch (Exception e) {
            success = false;
            Logger.logException(e);
            callback.onResult(success, null);
        }
    }
}
