/*
 * Loads one contact's vCard over the adapter's XMPP connection and copies the nickname and avatar
 * into the contact. Several of these tasks share one counter array and contact list, and whichever
 * finishes last dispatches an UpdateContactAvatarTask. A failed load is only logged and still
 * counted, so one bad vCard does not hold back the final update.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.ContactStruct;

import common.lib.base.core.ChatMessage;
import lib.common.base.task.TaskDispatcher;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

class VCardLoadTask implements ChatMessage {

    /**
     * One-element array, so every task of a batch increments the same count.
     */
    final int[] counter;
    final ArrayList contacts;
    final String jid;
    final long createdAt;
    final XmppConnectionAdapter manager;
    final ContactStruct contact;

    VCardLoadTask(XmppConnectionAdapter manager, ContactStruct contact, int[] counter, ArrayList contacts, String jid, long createdAt) {
        this.manager = manager;
        this.contact = contact;
        this.counter = counter;
        this.contacts = contacts;
        this.jid = jid;
        this.createdAt = createdAt;
    }

    @Override
    public void run() {
        try {
            // Robot JIDs, as judged by RobotUtil, are not looked up but still count toward the
            // batch.
            if (!RobotUtil.isRobot(contact.getmUserJid())) {
                VCard card = new VCard();
                card.load(this.manager.connection, contact.getmUserJid());
                this.contact.setmUserName(card.getNickName());
                this.contact.setmUserAvatar(RobotUtil.getAvatar(card));
            }
        } catch (NullPointerException | XMPPException | IllegalArgumentException e) {
            Logger.warn(e);
        }

        // the last finished load posts the avatar update
        if (++this.counter[0] == this.contacts.size()) {
            // For example, with three contacts the third finished task raises the count to 3,
            // which equals the list size, so only that task dispatches the update.
            TaskDispatcher.getInstance().execute(new UpdateContactAvatarTask(this));
        }

    }

    @Override
    public int getPriority() {
        return -1;
    }


}
