/*
 * Reconciles one device's local contact table with the server roster. Entries of type both become
 * ContactStructs. Other entries with a valid JID are queued on TaskRunner2: from entries to
 * RequestVCardTask, all remaining types to RequestAvatarTask. Stored contacts then lend their name
 * and avatar to matching roster entries, and stored JIDs missing from the roster are deleted.
 * Finally the new list replaces the table and is pushed to the connection through
 * addContactsToRoster.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;

import app.chat.storage.StorageManager;
import lib.common.base.task.TaskRunner2;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;

class RosterSyncTask implements Runnable {
    final XmppConnectionAdapter connection;
    final String jid;

    RosterSyncTask(XmppConnectionAdapter connection, String jid) {
        this.connection = connection;
        this.jid = jid;
    }

    @Override
    public void run() {
        Roster roster = connection.connection.getRoster();
        Collection<RosterEntry> rosterEntries = roster.getEntries();
        ArrayList<ContactStruct> contactList = new ArrayList<>();
        for (RosterEntry entry : rosterEntries) {
            if (entry.getType() == RosterPacket.ItemType.both) {
                ContactStruct contact = connection.toContactStruct(entry);
                // Contacts with a valid JID are appended, and invalid ones are inserted at index
                // 0. Invalid entries therefore lead the list, in reverse order of arrival.
                if (RobotUtil.isValidJid(contact.getmUserJid())){
                    contactList.add(contact);
                }else {
                    contactList.add(0,contact);
                }
            } else {
                // Entries with an invalid JID reach the last branch and are only logged.
                if (RobotUtil.isValidJid(entry.getUser())
                        && entry.getType() != RosterPacket.ItemType.from) {
                    String user = entry.getUser();
                    TaskRunner2.getInstance().execute(new RequestAvatarTask(this,user));
                } else if (RobotUtil.isValidJid(entry.getUser())
                        && entry.getType() == RosterPacket.ItemType.from) {
                    Logger.info("entry:" + entry.getUser() + " type:" + entry.getType()+ "");
                    String user = entry.getUser();
                    TaskRunner2.getInstance().execute(new RequestVCardTask(this,user));
                } else {
                    Logger.info("entry:" + entry.getUser() + " type:" + entry.getType()+ "");
                }
            }
        }
        // The device name is the local part of this task's jid (dev1@host/res gives dev1), and it
        // names the contact table used below.
        String deviceName = StringUtils.parseName(jid);
        StorageManager storage = StorageManager.getInstance(TApplication.getAppContext());
        // Called before getContacts reads the same table.
        storage.createContactTable(deviceName);
        List<ContactStruct> vCardList = storage.getContacts(deviceName);
        // oldIdList starts with every stored JID and loses each one found in the roster list. Only
        // stored contacts no longer mutual on the server are left, to be deleted.
        ArrayList<String> oldIdList = new ArrayList<>();
        for (ContactStruct model : vCardList) {
            oldIdList.add(model.getmUserJid());
            for (int i = 0; i < contactList.size(); i++) {
                ContactStruct dbModel = contactList.get(i);
                // A match copies the stored name, avatar path and avatar bytes over the roster
                // values, so data fetched earlier survives the sync. For example, stored {a, b}
                // against roster {a, c} leaves oldIdList [b] and keeps a's stored name.
                if (model.getmUserJid().equals(dbModel.getmUserJid())) {
                    dbModel.setmUserName(model.getmUserName());
                    dbModel.setmUserAvatarPath(model.getmUserAvatarPath());
                    dbModel.setmUserAvatar(model.getmUserAvatar());
                    // The JID was just appended, so this removes it again for a matched contact;
                    // the break then stops at the first match.
                    oldIdList.remove(model.getmUserJid());
                    break;
                }
            }
        }
        // Deletion runs before replacement, and the roster push comes last, with the same list
        // that was written to storage.
        storage.deleteContactsByJid(oldIdList, deviceName);
        storage.replaceContacts(contactList, deviceName);
        connection.addContactsToRoster(contactList, deviceName);
    }
}
