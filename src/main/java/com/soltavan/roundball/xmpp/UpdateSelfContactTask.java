/*
 * Updates one contact in the logged-in user's table, named by the local part of the connection's
 * user, then posts event 64 on EventBus2.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactStruct;

import org.jivesoftware.smack.util.StringUtils;

import app.chat.storage.StorageManager;
import lib.common.base.event.EventBus2;

class UpdateSelfContactTask implements Runnable {
    final XmppConnectionAdapter connection;
    final ContactStruct contact;

    UpdateSelfContactTask(XmppConnectionAdapter connection, ContactStruct contact) {
        this.connection = connection;
        this.contact = contact;
    }

    @Override
    public void run() {
        String user = connection.connection.getUser();
        // Smack's getUser is null before login, so the update is skipped then, but the event is
        // still posted.
        if (user != null) {
            StorageManager.getInstance(TApplication.getAppContext())
                    .updateContact(contact, StringUtils.parseName(user));
        }
        EventBus2.getInstance().send(64);
    }
}
