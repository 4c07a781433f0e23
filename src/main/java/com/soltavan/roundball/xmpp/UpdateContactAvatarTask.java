/*
 * Stores the contacts collected by a VCardLoadTask under that task's jid, sets the loginPending
 * flag on that task's manager, and posts event 64 on EventBus2. It then logs the milliseconds
 * elapsed since the task's createdAt.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.configs.TApplication;

import app.chat.storage.StorageManager;
import lib.common.base.event.EventBus2;
import app.core.base.util.Logger;

class UpdateContactAvatarTask implements Runnable {
    final VCardLoadTask task;

    UpdateContactAvatarTask(VCardLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StorageManager storageManager = StorageManager.getInstance(TApplication.getAppContext());
        storageManager.replaceContacts(task.contacts, task.jid);
        task.manager.loginPending = true;
        EventBus2.getInstance().send(64);
        Logger.debug((Object) ("updateContactAvatar:" + (System.currentTimeMillis() - task.createdAt)));
    }
}
