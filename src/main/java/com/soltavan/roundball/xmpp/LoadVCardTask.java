/*
 * Fetches the vCard for one JID over the connection and copies its nickname and avatar bytes into
 * a new ContactStruct. That contact is then handed to SaveContactTask for storage.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.ContactStruct;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

import lib.common.base.task.TaskDispatcher;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;

/**
 * 加载联系人 VCARD ;
 */
class LoadVCardTask implements Runnable {
    final XmppConnectionAdapter connection;
    final String jid;

    LoadVCardTask(XmppConnectionAdapter connection, String jid) {
        this.connection = connection;
        this.jid = jid;
    }

    @Override
    public void run() {
        ContactStruct contact = new ContactStruct();
        contact.setmUserJid(jid);
        VCard vCard = new VCard();
        try {
            vCard.load(connection.connection, jid);
            contact.setmUserName(vCard.getNickName());
            contact.setmUserAvatar(RobotUtil.getAvatarBytes(vCard));
        } catch (XMPPException | IllegalArgumentException e) {
            Logger.error(e);
            return;
        }
        // SaveContactTask reads this task's jid to choose the storage key, so it receives the task
        // itself.
        TaskDispatcher.getInstance().dispatch(new SaveContactTask(this, contact));
    }
}
