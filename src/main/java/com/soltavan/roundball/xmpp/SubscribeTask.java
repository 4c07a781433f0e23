/*
 * Accepts a pending subscription identified by a notification id. It looks up the notification and
 * sends a "subscribed" presence to its JID. It adds the JID as a contact when it is missing or
 * related only as from, none or remove. It then removes the notification from the pending list and
 * reports true. Any exception along the way is logged and reported as false.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.xmpp.callback.ResultCallback;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

import app.core.base.util.Logger;

class SubscribeTask implements Runnable {
    final XmppManagerProxy service;
    final long id;
    final ResultCallback<String> callback;

    SubscribeTask(XmppManagerProxy service, long id,
                  ResultCallback<String> callback) {
        this.service = service;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // If the lookup yields null, the getmJid call below throws and the callback receives
            // false.
            final DisplayNotifyMsg msg = service.xmppConnection.findNotifyMessageById(id);
            Packet subscription = new Presence(Presence.Type.subscribed);
            subscription.setTo(msg.getmJid());
            service.xmppConnection.getConnection().sendPacket(subscription);

            final Contact rosterEntry = service.xmppConnection.getContactManager().getContact(msg.getmJid());
            if (rosterEntry == null || rosterEntry.getRelationType() == Contact.RELATION_FROM ||
                    rosterEntry.getRelationType() == Contact.RELATION_NONE
                    || rosterEntry.getRelationType() == Contact.RELATION_REMOVE) {
                service.xmppConnection.getContactManager().addContact(msg.getmJid(),
                        StringUtils.parseName(msg.getmJid()), null);

            }
            // The notification is dropped only after the presence and contact steps succeed, so a
            // failure leaves it pending.
            service.xmppConnection.getNotifyMessages().remove(msg);
            // If this success call throws, the catch calls the callback again with false.
            callback.onResult(true, null);
        } catch (Exception e) {
            Logger.logException(e);
            callback.onResult(false, null);
        }
    }
}
