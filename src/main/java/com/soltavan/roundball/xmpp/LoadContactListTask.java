/*
 * Rebuilds the current server's contact list from local storage and adds each contact's live
 * roster presence and resource. The result goes out through EventBus2 as an Android Message whose
 * what is the caller-supplied code, with the list under responseContactList in its data bundle.
 */
package com.soltavan.roundball.xmpp;

import android.os.Bundle;
import android.os.Message;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactStruct;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

import app.chat.storage.StorageManager;
import lib.common.base.event.EventBus2;

class LoadContactListTask implements Runnable {
    final XmppConnectionAdapter connection;
    final int what;

    LoadContactListTask(XmppConnectionAdapter connection, int what) {
        this.connection = connection;
        this.what = what;
    }

    @Override
    public void run() {
        String serverName = TApplication.getServerAddress();
        StorageManager storageManager = StorageManager.getInstance(TApplication.getAppContext());
        List<ContactStruct> modelList = storageManager.getContacts(serverName);
        ArrayList<Contact> contactList = new ArrayList<>();
        for (ContactStruct model : modelList) {
            Contact c = new Contact(model.getmUserJid());
            c.setmNickName(model.getmNickName());
            c.setName(model.getmUserName());
            c.setmAvatarPath(model.getmUserAvatarPath());
            // Presence comes from the live roster, so connection.connection must be set and logged
            // in; the roster's presence for the stored JID decides the status shown.
            Presence presence = connection.connection.getRoster().getPresence(model.getmUserJid());
            c.setStatus(presence);
            // The resource is taken from the presence sender; for example, a from of a@b/phone
            // gives phone.
            String resource = StringUtils.parseResource(presence.getFrom());
            c.setmResource(resource);
            c.setUserAvatar(model.getmUserAvatar());
            // Only mutual roster entries are stored (RosterSyncTask), so each is a family member.
            c.setRelationType(Contact.RELATION_BOTH);
            contactList.add(c);
        }
        Message response = new Message();
        // Echoing the caller's code lets the receiver tell this reply apart from other EventBus2
        // messages.
        response.what = what;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("responseContactList", contactList);
        response.setData(bundle);
        EventBus2.getInstance().send(response);
    }
}
