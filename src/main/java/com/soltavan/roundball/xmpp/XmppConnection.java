/*
 * Defines the connection layer behind the service. It covers connect, login and disconnect with
 * boolean results, error notification with or without a code, and message saving. It also exposes
 * state queries, reset, and access to the current JID, contact manager and chat manager.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.xmpp.chat.ChatManager;
import com.soltavan.roundball.xmpp.roster.RosterApi;

public interface XmppConnection {
    boolean connect();

    boolean disconnect();

    void notifyError(final int flag, String errStr);

    void notifyErrorCode(int flag, String errStr, int errCode);

    boolean login();

    String getErrorMessage();

    boolean saveMessage(Msg msg);

    boolean isAuthenticated();

    boolean isConnected();

    void reset();

    String getJid();

    RosterApi getContactManager();

    ChatManager getChatManager();
}
