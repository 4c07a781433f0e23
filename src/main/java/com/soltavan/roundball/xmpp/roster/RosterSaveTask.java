/*
 * Takes each added JID that is a mutual (both) roster entry and builds a contact from the roster.
 * Name and avatar come from the stored copy or, when it has no stored avatar, from a freshly
 * loaded vCard. All contacts are written in one replaceContacts call; other JIDs are ignored.
 * Message 64 goes out only when at least one contact was built.
 */
package com.soltavan.roundball.xmpp.roster;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactStruct;

import lib.common.base.event.EventBus2;
import app.chat.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Saves added roster entries in the local database
 */
class RosterSaveTask implements Runnable {
    final RosterAdapter adapter;
    final List jids;

    RosterSaveTask(RosterAdapter adapter, List jids) {
        this.adapter = adapter;
        this.jids = jids;
    }

    @Override
    public void run() {
        ArrayList<ContactStruct> contactStructs = new ArrayList<>(this.jids.size());
        String user = StringUtils.parseName(this.adapter.connection.getUser());
        StorageManager storage = StorageManager.getInstance(TApplication
                .getAppContext());

        for (String jid : (List<String>) this.jids) {
            RosterEntry entry = this.adapter.roster.getEntry(jid);
            if (entry != null && entry.getType() == RosterPacket.ItemType.both) {
                final ContactStruct contactStruct = this.adapter.buildContactStruct(jid);
                ContactStruct storedContact = storage.getContact(user, contactStruct.getmUserJid());
                // A stored contact without an avatar also triggers a vCard load, so its stored
                // name is replaced by the vCard nickname.
                if (storedContact == null || storedContact.getmUserAvatar() == null) {
                    storedContact = this.adapter.loadVCard(jid);
                }

                contactStruct.setmUserAvatar(storedContact.getmUserAvatar());
                contactStruct.setmUserName(storedContact.getmUserName());
                contactStructs.add(contactStruct);
            }
        }

        // Storage is written only while a user is logged in, yet message 64 is sent whenever the
        // list is not empty.
        if (contactStructs.size() > 0) {
            if (this.adapter.connection.getUser() != null) {
                storage.replaceContacts(contactStructs, user);
            }

            EventBus2.getInstance().sendEmptyMessage(64);
        }
    }
}
