/*
 * Declares the service-side API over the XMPP connection. It covers lifecycle and state, contact
 * and subscription handling, and send operations for messages, IQs, extension messages, packets,
 * pings and bytes. Each send comes in a fire-and-forget form or, for several kinds, a form that
 * reports through a ResultCallback. requestAvatar, the only method with a body, builds on
 * fetchContact, keeping its success flag and mapping the contact to its avatar bytes.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.ContactStruct;
import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.PresenceAdapter;
import com.soltavan.roundball.xmpp.callback.ResultCallback;
import com.soltavan.roundball.xmpp.chat.ChatMessage2;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;

import java.util.List;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.ping.packet.Ping;

public interface XmppService2 {
    void clearState();

    void cleanup();

    List<DisplayNotifyMsg> getPendingNotifications();

    void setStatus(int status);

    void showError(int flag, String errStr);

    void disconnect();

    void resetConnection();

    boolean isConnected();

    void refuseRequest(long timeout, ResultCallback<String> callback);

    XmppConnection createConnection();

    void addContact(ContactStruct request);

    void sendMessage(final Msg m);

    void sendMessageWithCallback(final Msg msg, final ResultCallback<Object> callback);

    void handlePresence(PresenceAdapter presence);

    void sendChatMessage(final ChatMessage2 chat, final ResultCallback<Boolean> callback);

    void loadContact(String jid);

    void fetchContact(final String jid, final ResultCallback<ContactStruct> callback);

    void sendIq(final IQ iq);

    void sendIqWithCallback(final IQ iq, final ResultCallback<ParsedIQ> callback);

    void sendExtensionMessage(final Message message,
                              final String namespace,
                              final ResultCallback<DefaultPacketExtension> callback);

    void sendPacket(final Packet packet);

    void sendPacketWithCallback(final Packet packet, final ResultCallback<Object> callback);

    void sendPing(final Ping ping);

    void sendBytes(final byte[] data);

    void startListening();

    void acceptRequest(final long timeout,
                     final ResultCallback<String> callback);

    void removeContact(final ContactStruct contact);

    void deleteMessage(final Msg msg);

    void queryContactInfo(String jid);

    void queryVCard(String jid);

    void onStart();

    void flushQueue();

    /** Posts the logged-in user's stored contact as EventBus2 message 65 ("responseUserData"). */
    void requestUserInfo();

    /** The contact's vCard avatar (null without one), reported as fetchContact reports. */
    default void requestAvatar(String jid, final ResultCallback<byte[]> callback) {
        // The adapter forwards success unchanged, so a successful fetch that yields no contact
        // still reports true with a null avatar.
        fetchContact(jid, new ResultCallback<ContactStruct>() {
            @Override
            public void onResult(Boolean success, ContactStruct contact) {
                callback.onResult(success, contact == null ? null : contact.getmUserAvatar());
            }
        });
    }

}
