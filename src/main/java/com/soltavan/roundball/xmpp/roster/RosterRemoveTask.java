/*
 * Deletes the given JIDs from the logged-in user's stored contacts, then sends empty message 64 on
 * EventBus2.
 */
package com.soltavan.roundball.xmpp.roster;

import com.soltavan.roundball.configs.TApplication;

import lib.common.base.event.EventBus2;
import app.chat.storage.StorageManager;

import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Removes deleted roster entries from the local database
 */
class RosterRemoveTask implements Runnable {
    final RosterAdapter adapter;
    final List jids;

    RosterRemoveTask(RosterAdapter adapter, List jids) {
        this.adapter = adapter;
        this.jids = jids;
    }

    @Override
    public void run() {
        // With no logged-in user nothing is deleted, but message 64 is still sent.
        if (this.adapter.connection.getUser() != null) {
            String user = StringUtils.parseName(this.adapter.connection.getUser());
            StorageManager storage = StorageManager.getInstance(TApplication.getAppContext());
            storage.deleteContactsByJid(this.jids, user);
        }

        EventBus2.getInstance().sendEmptyMessage(64);
    }
}
