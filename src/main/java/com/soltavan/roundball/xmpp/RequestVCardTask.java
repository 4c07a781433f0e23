/*
 * Adds one user through the owning sync task's contact manager, naming it with the JID's local
 * part (alice@host gives alice) and passing null as the third argument.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.xmpp.roster.RosterApi;

import org.jivesoftware.smack.util.StringUtils;

class RequestVCardTask implements Runnable {
    final RosterSyncTask owner;

    final String user;

    RequestVCardTask(RosterSyncTask owner, String user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        RosterApi manager = owner.connection.getContactManager();
        manager.addContact(user, StringUtils.parseName(user), null);
    }
}
