/*
 * Reads the stored record of the current user for the server address and posts it via EventBus2.
 * It goes as a Contact under responseUserData in a Message with what 65.
 */
package com.soltavan.roundball.xmpp;

import android.os.Bundle;
import android.os.Message;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactStruct;

import app.chat.storage.StorageManager;
import lib.common.base.event.EventBus2;

class PostContactInfoTask implements Runnable {
    final XmppConnectionAdapter connection;

    PostContactInfoTask(XmppConnectionAdapter connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        String serverAddress = TApplication.getServerAddress();
        ContactStruct contactStruct = StorageManager.getInstance(TApplication.getAppContext())
                .getUser(serverAddress);
        Contact c;
        // Any exception while building the contact, including the NullPointerException from a null
        // stored record, falls back to a bare contact. Its JID is the server address plus @family,
        // and a reply is still posted.
        try {
            c = new Contact(contactStruct.getmUserJid());
            c.setmAvatarPath(contactStruct.getmUserAvatarPath());
            c.setName(contactStruct.getmUserName());
            c.setUserAvatar(contactStruct.getmUserAvatar());
        } catch (Exception e) {
            c = new Contact(serverAddress + "@family");
        }
        Message response = new Message();
        response.what = 65;
        Bundle bundle = new Bundle();
        bundle.putParcelable("responseUserData", c);
        response.setData(bundle);
        EventBus2.getInstance().send(response);
    }
}
