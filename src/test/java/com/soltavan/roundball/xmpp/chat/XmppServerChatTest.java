/*
 * Checks a chat in both directions through the local XMPP server. The app signs in as one new
 * account, while a second Smack connection acts as the friend and collects chat messages. The test
 * sends from ChatActivity, polls the friend's collector until the message arrives, checks its body
 * and bare sender, replies to the full sender address and waits until the reply is the screen's
 * last message.
 */
package com.soltavan.roundball.xmpp.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.xmpp.LocalXmppServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat with another account over the server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class XmppServerChatTest extends LocalXmppServer {

    @Test
    public void aMessageReachesTheOtherAccountAndItsReplyShowsInTheChat() throws Exception {
        String me = newPhone();
        peer(me, PASSWORD).disconnect();
        XMPPConnection friend = peer(newPhone(), PASSWORD);
        // The collector is made before the app signs in, so no chat message can arrive before it
        // exists.
        PacketCollector inbox = friend.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        xmppSignIn(me);

        Intent intent = new Intent().putExtra("intent_bean", new Contact(StringUtils.parseBareAddress(friend.getUser())));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.inputEdit.setText("hello");
        chat.findViewById(R.id.chat_send).performClick();

        Message[] in = new Message[1];
        // An array lets the lambda keep the polled message; pollResult returns null until a
        // message has arrived.
        waitFor("the message at the other account", () -> (in[0] = (Message) inbox.pollResult()) != null);
        Message received = in[0];
        assertEquals("hello", received.getBody());
        // The bare sender is the account's local part plus @family.
        assertEquals(account(me) + "@family", StringUtils.parseBareAddress(received.getFrom()));
        // Addressed to the full sender, including its resource, so the reply goes to the app's
        // session.
        Message reply = new Message(received.getFrom(), Message.Type.chat);
        reply.setBody("hi, got it");
        friend.sendPacket(reply);
        waitFor("the reply", () -> !chat.messages.isEmpty()
                && "hi, got it".equals(chat.messages.get(chat.messages.size() - 1).getContent()));
    }
}
