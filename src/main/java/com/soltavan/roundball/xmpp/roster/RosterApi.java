package com.soltavan.roundball.xmpp.roster;

import com.soltavan.roundball.model.Contact;

/**
 * Roster operations keyed by JID.
 */
public interface RosterApi {

    /**
     * Checks whenever given user sent friend request and was approved.
     *
     * @param jid jid of user that we want to check.
     * @return true if given jid have typeboth status
     */
    boolean isMutualContact(String jid);

    /**
     * Returns null when the JID has no roster entry.
     */
    Contact getContact(String jid);

    /**
     * Adds new contact to roster list.
     *
     * @param jid    jid that should be added
     * @param name   name of user
     * @param groups names of groups where new contact should be moved. null pass to add new contact to default group
     * @return true if user have been added successfully.
     */
    boolean addContact(String jid, String name, String[] groups);

    /**
     * Removes the roster entry for the given JID.
     */
    boolean removeContact(String jid);

    /**
     * Changes the display name of an existing entry. Returns true on success.
     */
    boolean renameContact(String jid, String name);
}
