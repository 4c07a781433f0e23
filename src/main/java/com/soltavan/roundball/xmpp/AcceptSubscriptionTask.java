/*
 * Accepts a pending subscription request described by a notification message. After ensuring the
 * connection, it sends a "subscribed" presence to the requester's JID. It then adds that JID to
 * the contact list when no contact exists or the relation is from, none or remove.
 * IllegalStateException and NullPointerException from an unusable connection are printed and
 * swallowed, and no result is reported.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.DisplayNotifyMsg;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

class AcceptSubscriptionTask implements Runnable {
    final XmppManagerProxy service;
    final DisplayNotifyMsg msg;

    AcceptSubscriptionTask(XmppManagerProxy service, DisplayNotifyMsg msg) {
        this.service = service;
        this.msg = msg;
    }

    @Override
    public void run() {
        service.ensureConnection();
        Packet subscription = new Presence(Presence.Type.subscribed);

        subscription.setTo(msg.getmJid());
        try {
            service.xmppConnection.getConnection().sendPacket(subscription);

            // Contacts with any other relation are left untouched; a new entry uses the JID's
            // local part from parseName as its name and no group.
            final Contact socialContact = service.xmppConnection.getContactManager().getContact(msg.getmJid());
            if (socialContact == null ||
                    socialContact.getRelationType() == Contact.RELATION_FROM ||
                    socialContact.getRelationType() == Contact.RELATION_NONE
                    || socialContact.getRelationType() == Contact.RELATION_REMOVE) {
                service.xmppConnection.getContactManager().addContact(msg.getmJid(),
                        StringUtils.parseName(msg.getmJid()),
                        null);

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
