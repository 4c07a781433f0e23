/*
 * Wraps a connection's Smack roster. Roster changes go to background tasks (RosterSaveTask,
 * RosterRemoveTask and RosterSyncTask) that update the local contact store. Presence changes
 * become Contact objects sent on EventBus2 with what = 41. The class also answers direct lookups
 * and adds, removes and renames entries, reporting failures as false or null instead of throwing.
 * The tasks read the connection and roster fields directly and call buildContactStruct and
 * loadVCard.
 */
package com.soltavan.roundball.xmpp.roster;

import android.os.Message;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactStruct;
import com.soltavan.roundball.model.EventBean;

import lib.common.base.event.EventBus2;
import lib.common.base.task.TaskDispatcher;
import common.lib.base.util.BitmapUtils;
import app.core.base.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;

/**
 * RosterAdapter is low level class for working with connected user's roster.
 */
public class RosterAdapter implements RosterApi {
    private static final String TAG = "RosterAdapter";
    private final RosterEventListener rosterListener = new RosterEventListener();

    XMPPConnection connection;

    final Roster roster;

    /**
     * Each callback copies the JID collection into its own list before handing it off, so the task
     * that runs later does not rely on the collection Smack passed in.
     */
    private class RosterEventListener implements RosterListener {

        @Override
        public void entriesAdded(Collection<String> collection) {
            Logger.debug("entriesAdded " + Arrays.toString(collection.toArray()));
            List list = new ArrayList<>();
            list.addAll(collection);
            RosterAdapter.this.syncAddedEntries(list);
        }

        @Override
        public void entriesDeleted(Collection<String> collection) {
            Logger.debug("entriesDeleted " + Arrays.toString(collection.toArray()));
            List list = new ArrayList<>();
            list.addAll(collection);
            RosterAdapter.this.removeDeletedEntries(list);
        }

        @Override
        public void entriesUpdated(Collection<String> collection) {
            Logger.debug("entriesUpdated " + Arrays.toString(collection.toArray()));
            List list = new ArrayList<>();
            list.addAll(collection);
            RosterAdapter.this.syncUpdatedEntries(list);
            // Besides the storage sync, updates also go out on the greenrobot EventBus as event
            // 2007, carrying the original collection.
            EventBus.getDefault().post(new EventBean(2007, collection));

        }


        @Override
        public void presenceChanged(Presence presence) {
            Logger.debug("presenceChanged:" + presence.getFrom() + " xml:" + presence.toXML());
            contactFromPresence(presence);
        }
    }

    public RosterAdapter(XMPPConnection connection, Roster roster) {
        this.connection = connection;
        this.roster = roster;
        roster.addRosterListener(rosterListener);

        Logger.debug("init RosterAdapter");
    }

    private void syncUpdatedEntries(List jids) {
        // Storage work goes to TaskDispatcher instead of running inside the roster callback.
        TaskDispatcher.getInstance().execute(new RosterSyncTask(this, jids));
    }

    @Override
    public boolean isMutualContact(String jid) {
        // contains is checked first because getEntry returns null for an unknown JID, which would
        // otherwise throw here.
        return this.roster.contains(jid) && this.roster.getEntry(jid).getType() == RosterPacket.ItemType.both;
    }


    private void removeDeletedEntries(List jids) {
        TaskDispatcher.getInstance().execute(new RosterRemoveTask(this, jids));
    }


    /**
     * The JID must be in the roster, or getEntry returns null and this throws
     * NullPointerException. Name and avatar are left null for callers to fill from storage or a
     * vCard.
     */
    final ContactStruct buildContactStruct(String jid) {
        RosterEntry entry = this.roster.getEntry(jid);
        ContactStruct contactStruct = new ContactStruct();
        contactStruct.setmUserJid(entry.getUser());
        contactStruct.setmNickName(entry.getName());
        contactStruct.setmUserAvatarPath(null);
        contactStruct.setmUserName(null);
        contactStruct.setmUserAvatar(null);
        return contactStruct;
    }

    /**
     * A failed load is only printed, and the name and avatar are then read from the unfilled card;
     * the returned object itself is never null and never carries a JID.
     */
    ContactStruct loadVCard(String jid) {
        ContactStruct vCardJid = new ContactStruct();

        VCard card = new VCard();

        try {
            card.load(this.connection, jid);
        } catch (XMPPException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        vCardJid.setmUserName(card.getNickName());

        if (card.getAvatar() != null) {
            // Avatar bytes are decoded to a bitmap and converted with BitmapUtils.toAvatar;
            // without avatar bytes the avatar stays unset.
            vCardJid.setmUserAvatar(BitmapUtils.toAvatar(BitmapUtils.fromBytes(card.getAvatar())));
        }

        return vCardJid;
    }


    @Override
    public Contact getContact(String jid) {

        // A NullPointerException anywhere in the lookup is logged and gives null, the same result
        // as a JID with no roster entry.
        try {
            RosterEntry entry = this.roster.getEntry(jid);
            if (entry != null) {
                Contact contact = new Contact(jid);
                Presence presence = this.roster.getPresence(jid);
                contact.setStatus(presence);
                contact.setmResource(StringUtils.parseResource(presence.getFrom()));
                contact.setmNickName(this.roster.getEntry(jid).getName());
                contact.setRelationType(this.relationTypeOf(entry));
                // The vCard is loaded over the connection on every call, so this waits for the
                // server's reply.
                ContactStruct vCardJid = loadVCard(jid);
                contact.setUserAvatar(vCardJid.getmUserAvatar());
                contact.setName(vCardJid.getmUserName());
                return contact;
            }
        } catch (NullPointerException e) {
            Logger.error(e);
        }
        return null;
    }

    @Override
    public boolean addContact(String jid, String name, String[] groups) {
        try {
            // With null groups the entry goes to the default group; an XMPPException or
            // IllegalStateException is logged and returns false.
            this.roster.createEntry(jid, name, groups);
            return true;
        } catch (XMPPException | IllegalStateException e) {
            Logger.logError("RosterAdapter", "Error while adding new contact", e);
            return false;
        }
    }

    /**
     * A missing entry shows up as NullPointerException and is logged; with nothing to remove it
     * counts as removed, as PhoneAddActivity removes a number before adding it. A refused removal
     * returns false.
     */
    @Override
    public boolean removeContact(String jidUser) {
        try {
            RosterEntry entry = roster.getEntry(jidUser);
            roster.removeEntry(entry);
            return true;
        } catch (NullPointerException e) {
            Logger.warn(e);
            return true;
        } catch (XMPPException | IllegalStateException e) {
            Logger.warn(e);
            return false;
        }
    }

    @Override
    public boolean renameContact(String jid, String name) {
        try {
            // A JID with no roster entry makes getEntry return null, and the resulting
            // NullPointerException is logged before false is returned.
            this.roster.getEntry(jid).setName(name);
            return true;
        } catch (IllegalStateException | NullPointerException e) {
            Logger.warn(e);
        }
        return false;
    }

    private int relationTypeOf(RosterEntry entry) {
        // Maps Smack's subscription type to the Contact constants; any type other than the five
        // listed falls through to 1.
        switch (entry.getType()) {
            case both:
                return Contact.RELATION_BOTH;
            case none:
                return Contact.RELATION_NONE;
            case to:
                return Contact.RELATION_TO;
            case from:
                return Contact.RELATION_FROM;
            case remove:
                return Contact.RELATION_REMOVE;
        }

        return 1;
    }

    private ArrayList<Contact> toContacts(List<ContactStruct> rosterEntries) {
        ArrayList<Contact> contacts = new ArrayList<>();
        Iterator<ContactStruct> iterator = rosterEntries.iterator();
        while (iterator.hasNext()) {
            ContactStruct contactStruct = iterator.next();
            contacts.add(this.contactFromStruct(contactStruct));
        }
        return contacts;
    }


    private Contact contactFromPresence(Presence presence) {
        // The sender address includes the resource, so the Contact gets the full JID, and the
        // resource is also split out on its own.
        Contact contact = new Contact(presence.getFrom());
        contact.setStatus(presence);
        contact.setmResource(StringUtils.parseResource(presence.getFrom()));
        // 发送联系人的更新
        Message message = new Message();
        // Receivers recognise contact presence updates by what == 41.
        message.what = 41;
        message.obj = contact;
        EventBus2.getInstance().sendMessage(message);
        return contact;
    }

    private void syncAddedEntries(List jids) {
        TaskDispatcher.getInstance().execute(new RosterSaveTask(this, jids));
    }

    private Contact contactFromStruct(ContactStruct contactStruct) {
        Contact contact = new Contact(contactStruct.getmUserJid());
        contact.setmNickName(contactStruct.getmNickName());
        contact.setName(contactStruct.getmUserName());
        contact.setmAvatarPath(contactStruct.getmUserAvatarPath());
        contact.setUserAvatar(contactStruct.getmUserAvatar());
        Presence presence = this.roster.getPresence(contactStruct.getmUserJid());
        contact.setStatus(presence);
        contact.setmResource(StringUtils.parseResource(presence.getFrom()));
        return contact;
    }

}
