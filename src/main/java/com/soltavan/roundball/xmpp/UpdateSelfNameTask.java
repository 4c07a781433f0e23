/*
 * Deletes the contact with this task's bare JID from the logged-in user's table, then posts event
 * 64 on EventBus2.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.configs.TApplication;

import org.jivesoftware.smack.util.StringUtils;

import app.chat.storage.StorageManager;
import lib.common.base.event.EventBus2;

class UpdateSelfNameTask implements Runnable {
    final XmppConnectionAdapter connection;
    final String jid;

    UpdateSelfNameTask(XmppConnectionAdapter connection, String jid) {
        this.connection = connection;
        this.jid = jid;
    }

    @Override
    public void run() {
        String user = connection.connection.getUser();
        // With no logged-in user no table can be named, so the deletion is skipped but the event
        // still goes out. The bare address drops any resource, so a@b/x becomes a@b.
        if (user != null) {
            StorageManager.getInstance(TApplication.getAppContext())
                    .deleteContact(StringUtils.parseBareAddress(jid), StringUtils.parseName(user));
        }
        EventBus2.getInstance().send(64);
    }
}
