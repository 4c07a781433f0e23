/*
 * Reconciles updated JIDs with the logged-in user's stored contacts. Mutual (both) entries are
 * rebuilt as in RosterSaveTask, taking name and avatar from storage or a vCard, and written in one
 * replaceContacts call. JIDs missing from the roster or no longer mutual are deleted from storage.
 * Message 64 is sent afterwards in every case.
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
 * Syncs updated roster entries with the local database
 */
class RosterSyncTask implements Runnable {
    final RosterAdapter adapter;
    final List jids;

    RosterSyncTask(RosterAdapter adapter, List jids) {
        this.adapter = adapter;
        this.jids = jids;
    }

    @Override
    public void run() {

        ArrayList<ContactStruct> contactStructs = new ArrayList<>(this.jids.size());
        String user = StringUtils.parseName(this.adapter.connection.getUser());
        // When no user part can be parsed, nothing is read, written or deleted.
        if (user != null) {
            StorageManager storage = StorageManager.getInstance(TApplication
                    .getAppContext());

            for (String jid : (List<String>) this.jids) {
                RosterEntry entry = this.adapter.roster.getEntry(jid);
                if (entry != null && entry.getType() == RosterPacket.ItemType.both) {
                    final ContactStruct contactStruct = adapter.buildContactStruct
                            (jid);
                    ContactStruct contactStruct2 = storage.getContact(user, contactStruct.getmUserJid());
                    if (contactStruct2 == null || contactStruct2.getmUserAvatar() == null) {
                        contactStruct2 = adapter.loadVCard(jid);
                    }

                    contactStruct.setmUserAvatar(contactStruct2.getmUserAvatar());
                    contactStruct.setmUserName(contactStruct2.getmUserName());

                    contactStructs.add(contactStruct);
                    // continue skips the delete below, so only mutual entries stay stored; for
                    // example, an entry whose type changed from both to to is deleted.
                    continue;
                }

                storage.deleteContact(jid, user);
            }

            if (contactStructs.size() > 0) {
                storage.replaceContacts(contactStructs, user);
            }
        }
        EventBus2.getInstance().sendEmptyMessage(64);
    }
}
