/*
 * Fetches a contact's vCard for a JID through the connection and reports it on the running thread.
 * A normal return gives true with the contact, and an exception is logged and gives false with
 * null.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.ContactStruct;
import com.soltavan.roundball.xmpp.callback.ResultCallback;

import app.core.base.util.Logger;

class FetchContactTask implements Runnable {
    final XmppManagerProxy service;
    final String jid;
    final ResultCallback<ContactStruct> callback;

    FetchContactTask(XmppManagerProxy service, String jid, ResultCallback<ContactStruct> callback) {
        this.service = service;
        this.jid = jid;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final ContactStruct contact = service.xmppConnection.fetchContactVCard(jid);
            // An exception thrown by this success call also lands in the catch, so the callback is
            // then called a second time with false.
            callback.onResult(true, contact);
        } catch (Exception e) {
            Logger.logException(e);
            callback.onResult(false, null);
        }
    }
}
