/*
 * Prepares the contact table for the logged-in user and then announces it with event 64; the table
 * is created first so that handlers of the event can read it.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.configs.TApplication;

import org.jivesoftware.smack.util.StringUtils;

import app.chat.storage.StorageManager;
import lib.common.base.event.EventBus2;

/**
 * Runs right after login: makes sure the logged-in user's contact table exists and sends event
 * 64, so the screens show the contacts stored from the last session before the roster sync
 * (RosterSyncTask) has finished.
 */
class RosterSyncTask2 implements Runnable {
    final XmppConnectionAdapter connection;
    final String jid;

    RosterSyncTask2(XmppConnectionAdapter connection, String jid) {
        this.connection = connection;
        this.jid = jid;
    }

    @Override
    public void run() {
        // parseName keeps the part before '@', so "alice@host/res" names the table after "alice".
        StorageManager.getInstance(TApplication.getAppContext()).createContactTable(StringUtils.parseName(jid));
        EventBus2.getInstance().send(64);
    }
}
