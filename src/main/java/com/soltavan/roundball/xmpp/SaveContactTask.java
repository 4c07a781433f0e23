/*
 * Writes the contact built by LoadVCardTask into storage, keyed by the local part of that task's
 * JID; for example, bob@host updates under bob.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactStruct;

import org.jivesoftware.smack.util.StringUtils;

import app.chat.storage.StorageManager;

/**
 * 存储联系人信息;
 */
class SaveContactTask implements Runnable {
    final LoadVCardTask manager;
    final ContactStruct contact;

    SaveContactTask(LoadVCardTask manager, ContactStruct contact) {
        this.manager = manager;
        this.contact = contact;
    }

    @Override
    public void run() {
        StorageManager
                .getInstance(TApplication.getAppContext())
                .updateUser(contact, StringUtils.parseName(manager.jid));
    }
}
