/*
 * Builds a contact record for one JID, inserts or updates it in local storage under the JID's user
 * part, then has the connection adapter post a roster update for the bare JID.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactStruct;

import app.chat.storage.StorageManager;

import org.jivesoftware.smack.util.StringUtils;

class AddContactTask implements Runnable {
	final XmppConnectionAdapter manager;
	final String jid;

	AddContactTask(XmppConnectionAdapter manager, String jid) {
		this.manager = manager;
		this.jid = jid;
	}

	@Override
	public void run() {
		ContactStruct contactStruct = new ContactStruct();
		// Only the bare address is kept, so a JID such as a@host/phone is stored as a@host.
		contactStruct.setmUserJid(StringUtils.parseBareAddress(jid));
		String jidUser = StringUtils.parseName(this.jid);
		// When no user part can be parsed, storage is skipped, but the roster update below is
		// still posted.
		if (jidUser != null) {
			StorageManager storageManager = StorageManager
					.getInstance(TApplication.getAppContext());
			storageManager.clearUser(jidUser);
			if (storageManager.getUser(jidUser) == null) {
				storageManager.insertUser(contactStruct, jidUser);
			} else {
				storageManager.updateUser(contactStruct, jidUser);
			}
		}
		this.manager.postRosterUpdate(contactStruct.getmUserJid());
	}
}
