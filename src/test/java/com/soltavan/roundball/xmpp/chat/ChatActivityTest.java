/*
 * Robolectric tests of ChatActivity opened on the service contact, with XmppSeam recording the
 * XMPP messages sent and ChatManager's store checked for what was kept. Each test starts TestHost
 * and attaches a fresh seam. Opening waits until the list holds the expected rows, the service
 * hint plus any stored history. Sending types text, taps send and waits for status 1. Tests cover
 * the outgoing message, its stored row and reload, empty input, and clearing.
 */
package com.soltavan.roundball.xmpp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.xmpp.XmppSeam;

import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.chat.storage.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The service account's JID; ChatManager's messages and chat rows are loaded by this key.
     */
    private static final String SERVICE = "11111111111@family";

    private Application app;
    private XmppSeam seam;

    @Before
    public void setUp() {
        app = TestHost.start();
        seam = XmppSeam.attach(app);
    }

    /** Opens the chat as the Me tab's "online service" row does; history and the hint load first. */
    private ChatActivity openServiceChat(int rows) {
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("intent_bean", new Contact(SERVICE))
                .putExtra("intent_bl", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The row count includes the service hint: a fresh chat has 1, and a chat with one stored
        // message has 2.
        XmppSeam.await(() -> chat.messages.size() == rows);
        return chat;
    }

    private ChatMessage2 send(ChatActivity chat, String text) {
        chat.inputEdit.setText(text);
        chat.findViewById(R.id.chat_send).performClick();
        // The newest row is taken right after the click, then awaited until its status is 1, which
        // the test treats as sent.
        ChatMessage2 msg = chat.messages.get(chat.messages.size() - 1);
        XmppSeam.await(() -> msg.getStatus() == 1);
        return msg;
    }

    @Test
    public void aSentMessageGoesOutIsStoredAndListedAgainWhenTheChatReopens() {
        ChatActivity chat = openServiceChat(1);
        send(chat, "hello");

        // Index 0 works because the seam is attached fresh in setUp and this is the first send;
        // the message must be of type chat, sent to SERVICE.
        Message out = seam.sent(Message.class).get(0);
        assertEquals(SERVICE, out.getTo());
        assertEquals(Message.Type.chat, out.getType());
        assertEquals("hello", out.getBody());
        // The input box is emptied once the message is sent.
        assertEquals("", chat.inputEdit.getText().toString());

        // the sent status is written to the chat store on the chat's own thread
        XmppSeam.await(() -> ChatManager.getInstance().loadMessages(SERVICE, 0, 20).size() == 1
                && ChatManager.getInstance().loadMessages(SERVICE, 0, 20).get(0).getStatus() == 1);
        List<ChatMessage2> stored = ChatManager.getInstance().loadMessages(SERVICE, 0, 20);
        assertEquals(1, stored.size());
        assertEquals("hello", stored.get(0).getContent());
        assertEquals(1, stored.get(0).getIsMine());
        assertEquals(1, stored.get(0).getStatus());
        // one's own message leaves the chat list's unread count (the Me tab's badge) at 0
        assertEquals(0, ChatManager.getInstance().loadChats(SERVICE).get(0).getUnread());

        // Reopening must show 2 rows, the hint first and the stored "hello" second; the adapter's
        // view for position 1 shows the text with the error icon hidden.
        ChatActivity reopened = openServiceChat(2);
        assertEquals(reopened.serviceHintMessage, reopened.messages.get(0));
        View row = reopened.adapter.getView(1, null, reopened.innerListView);
        assertEquals("hello", ((TextView) row.findViewById(R.id.chat_txt_msg)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.chat_img_error).getVisibility());
    }

    @Test
    public void emptyInputSendsNothing() {
        ChatActivity chat = openServiceChat(1);
        // With empty text the tap adds no row and the seam records no message.
        chat.inputEdit.setText("");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(1, chat.messages.size());
        assertTrue(seam.sent(Message.class).isEmpty());
    }

    @Test
    public void clearingTheChatEmptiesTheChatStoreAndKeepsOnlyTheServiceHint() {
        ChatActivity chat = openServiceChat(1);
        send(chat, "one");
        send(chat, "two");

        // Finds the view showing the "clear" string, then taps the first option of the dialog it
        // opens; the list then drops back to the hint alone and the store for SERVICE is empty.
        ScreenText.find(chat, chat.getString(R.string.clear)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.moreSelect_txt_first).performClick();
        XmppSeam.await(() -> chat.messages.size() == 1);

        assertEquals(chat.serviceHintMessage, chat.messages.get(0));
        assertTrue(ChatManager.getInstance().loadMessages(SERVICE, 0, 20).isEmpty());
    }
}
