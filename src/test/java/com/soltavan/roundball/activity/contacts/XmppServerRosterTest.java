/*
 * Adds a family member by phone number against the XMPP server on this machine. The other account
 * stays connected and collects every Presence sent to it. The app signs in as the first user, and
 * PhoneAddActivity sends the add. The test checks that a subscribe request from the user's bare
 * JID arrives, answers it with subscribed, and waits until the app's roster holds the friend with
 * relation RELATION_TO.
 */
package com.soltavan.roundball.activity.contacts;

import static org.junit.Assert.assertEquals;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.xmpp.LocalXmppServer;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a family member by phone number, over the server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class XmppServerRosterTest extends LocalXmppServer {

    @Test
    public void anAddedNumberIsAskedAndAppearsInTheRosterOnceItAgrees() throws Exception {
        String me = newPhone();
        String other = newPhone();
        // Both accounts must exist on the server before the add: one connection as the user is
        // opened and dropped here.
        peer(me, PASSWORD).disconnect();
        XMPPConnection friend = peer(other, PASSWORD);
        // The collector is created before the app acts, so the subscribe request cannot arrive
        // unseen.
        PacketCollector requests = friend.createPacketCollector(new PacketTypeFilter(Presence.class));
        xmppSignIn(me);
        TApplication.setPlace(china()); // the country the app restores at its next start

        PhoneAddActivity screen = Robolectric.buildActivity(PhoneAddActivity.class).setup().get();
        // The add needs both the own contact and the XMPP manager, and both are set asynchronously
        // after setup.
        waitFor("the own contact", () -> screen.contact != null && screen.xmppManager != null);
        screen.phoneEdit.setText(other);
        ScreenText.find(screen, screen.getString(R.string.title_phoneAdd_right)).performClick();
        waitFor("the added toast", () -> screen.getString(R.string.phoneAdd_add_ok).equals(ShadowToast.getTextOfLatestToast()));

        String myJid = account(me) + "@family";
        Presence[] request = new Presence[1];
        // pollResult gives null while nothing is queued. Presences of other types are skipped
        // until a subscribe arrives. The array carries the packet out of the lambda.
        waitFor("the request at the other account", () -> (request[0] = (Presence) requests.pollResult()) != null
                && request[0].getType() == Presence.Type.subscribe);
        // parseBareAddress drops the resource, so only the account and domain are compared.
        assertEquals(myJid, StringUtils.parseBareAddress(request[0].getFrom()));
        Presence agree = new Presence(Presence.Type.subscribed);
        agree.setTo(myJid);
        friend.sendPacket(agree);
        String friendJid = account(other) + "@family";
        // The contact can show up before the agreement is processed, so the test waits for the
        // relation itself and not just for the entry.
        waitFor("the roster update", () -> screen.xmppManager.getContact(friendJid) != null
                && screen.xmppManager.getContact(friendJid).getRelationType() == Contact.RELATION_TO);
    }
}
