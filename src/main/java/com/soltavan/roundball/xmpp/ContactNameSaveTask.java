/*
 * Writes an already filled contact record back to local storage, keyed by the user part of its
 * JID; it only updates rows and never inserts one.
 */
package com.soltavan.roundball.xmpp;

import android.text.TextUtils;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactStruct;

import app.chat.storage.StorageManager;

import org.jivesoftware.smack.util.StringUtils;

class ContactNameSaveTask implements Runnable {
    final XmppConnectionAdapter manager;
    final ContactStruct contact;

    ContactNameSaveTask(XmppConnectionAdapter manager, ContactStruct contact) {
        this.manager = manager;
        this.contact = contact;
    }

    @Override
    public void run() {
        String jidUser = StringUtils.parseName(contact.getmUserJid());
        // An empty user part or the literal "-" is skipped, so no row is touched for such JIDs.
        if (!TextUtils.isEmpty(jidUser) && !"-".equals(jidUser)) {
            StorageManager.getInstance(TApplication.getAppContext()).updateUser(this.contact, jidUser);
        }

    }
}
