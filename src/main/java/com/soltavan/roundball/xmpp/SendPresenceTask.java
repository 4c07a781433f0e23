/*
 * Sends a presence to the adapter's target, with the presence type mapped from the adapter's type
 * by PresenceTypeMapper.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.PresenceAdapter;
import com.soltavan.roundball.xmpp.packet.PresenceTypeMapper;

import org.jivesoftware.smack.packet.Presence;

class SendPresenceTask implements Runnable {
    final XmppManagerProxy manager;
    final PresenceAdapter adapter;

    SendPresenceTask(XmppManagerProxy manager, PresenceAdapter adapter) {
        this.manager = manager;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // This task does not call ensureConnection itself; handlePresence does so before queueing
        // it. A null connection at send time ends in the caught NullPointerException.
        Presence presence = new Presence(PresenceTypeMapper.toPresenceType(adapter.getType()));
        presence.setTo(adapter.getTo());
        try {
            manager.xmppConnection.getConnection().sendPacket(presence);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
