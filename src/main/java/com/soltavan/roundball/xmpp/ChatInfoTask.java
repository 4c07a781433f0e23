package com.soltavan.roundball.xmpp;

import android.os.Bundle;

import com.soltavan.roundball.configs.TApplication;

import app.chat.storage.StorageManager;
import com.app.core.util.NotificationDispatcher;
import app.core.base.util.RobotUtil;

class ChatInfoTask implements Runnable {
    final XmppConnectionAdapter connection;
    final String jid;
    final int type;
    final Bundle bundle;

    ChatInfoTask(XmppConnectionAdapter connection, String jid, int type, Bundle bundle) {
        this.connection = connection;
        this.jid = jid;
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The stored nickname for jid is attached to the notification built for that JID. It
        // is then dispatched with the given type and bundle.
        String contactInfo = StorageManager.getInstance(TApplication.getAppContext())
                .getSwitchDao().getNickname(jid);
        NotificationDispatcher.dispatch(RobotUtil.createNotifyMsg(jid, contactInfo), type, bundle);
    }
}
