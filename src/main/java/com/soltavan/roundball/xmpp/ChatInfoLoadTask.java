/*
 * Builds and dispatches a notification for one JID that carries that contact's locally stored
 * info. The notification type and extras bundle are the ones given at construction.
 */
package com.soltavan.roundball.xmpp;

import android.os.Bundle;

import com.soltavan.roundball.configs.TApplication;

import org.jivesoftware.smack.util.StringUtils;

import app.chat.storage.StorageManager;
import com.app.core.util.NotificationDispatcher;
import app.core.base.util.RobotUtil;

class ChatInfoLoadTask implements Runnable {
    final XmppConnectionAdapter connection;
    final String jid;
    final int type;
    final Bundle bundle;

    ChatInfoLoadTask(XmppConnectionAdapter connection, String jid, int type, Bundle bundle) {
        this.connection = connection;
        this.jid = jid;
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The lookup uses the bare address and the configured server address, so a full JID such
        // as user@host/res is matched as user@host.
        String contactInfo = StorageManager.getInstance(TApplication.getAppContext())
                .getContactInfo(TApplication.getServerAddress(), StringUtils.parseBareAddress(jid));
        NotificationDispatcher.dispatch(RobotUtil.createNotifyMsg(jid, contactInfo), type, bundle);
    }
}
