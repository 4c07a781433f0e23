/*
 * Removes one user through the contact manager of the owning sync task's connection.
 * RosterSyncTask queues it for valid entries whose type is neither both nor from.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.xmpp.roster.RosterApi;

class RequestAvatarTask implements Runnable {
    final RosterSyncTask owner;

    final String user;

    RequestAvatarTask(RosterSyncTask owner, String user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        RosterApi manager = owner.connection.getContactManager();
        manager.removeContact(user);
    }
}
