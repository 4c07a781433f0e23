/*
 * Declines a subscription request by sending an unsubscribed presence to the JID held in the
 * notification.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.DisplayNotifyMsg;

import org.jivesoftware.smack.packet.Presence;

/**
 * 拒绝加好友申请;
 */
class RejectSubscriptionTask implements Runnable {
    final XmppManagerProxy manager;
    final DisplayNotifyMsg msg;

    RejectSubscriptionTask(XmppManagerProxy manager, DisplayNotifyMsg msg) {
        this.manager = manager;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Fills xmppConnection lazily from the service before it is dereferenced below.
        manager.ensureConnection();
        Presence presence = new Presence(Presence.Type.unsubscribed);
        presence.setTo(msg.getmJid());
        try {
            manager.xmppConnection.getConnection().sendPacket(presence);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
