/*
 * Checks the inbound path from the wire to the app's handlers. An XmppService is bound the way an
 * activity binds it, and an XmppConnectionAdapter runs on an XmppPeer connection whose login is
 * refused, so its stanza listeners are in place but it never authenticates. A signaling stanza
 * sent from the peer must reach CallManager's listener as a Msg. A command the adapter sends,
 * echoed back as if from the robot, must reach an EventBus2 listener as a RobotStatus. Teardown
 * clears the CallManager and EventBus2 singletons so the next test starts empty.
 */
package com.soltavan.roundball.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.xmpp.packet.JsonPacketExtension;
import com.soltavan.roundball.xmpp.packet.XmppMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.app.base.util.CallManager;
import lib.common.base.constant.CommandType;
import lib.common.base.constant.ResponseSubCmd;
import lib.common.base.event.EventBus2;

/**
 * Signaling and command stanzas from a scripted server on 127.0.0.1 go through the parsers
 * XmppService registers and the listener XmppConnectionAdapter.login adds, and reach the call
 * signaling (Msg type 600) and the robot command handler (type 700).
 */
@RunWith(RobolectricTestRunner.class)
public class SignalingAndCommandMessageTest {

    private XmppPeer peer;
    private XmppConnectionAdapter adapter;

    @After
    public void tearDown() throws Exception {
        // adapter is null when the test failed before creating it; peer is created first, so
        // closing it inside this check is enough.
        if (adapter != null) {
            adapter.disconnect();
            peer.close();
        }
        CallManager.getInstance().setListener(null);
        // Ends any call with robot1 that the signaling stanza may have opened.
        CallManager.getInstance().endCall("robot1@family");
        // Undoes the register(50, null, ...) call with the same null key.
        EventBus2.getInstance().unregister(null);
    }

    private static void idleUntil(Object[] box) {
        // Each box is a one-element array filled by a callback on another thread; the assertion
        // fails if the wait ended with it still empty.
        XmppSeam.await(() -> box[0] != null);
        assertNotNull(box[0]);
    }

    @Test
    public void signalingAndCommandStanzasArriveAsMsg600And700() throws Exception {
        Application app = TestHost.start();
        // The service as BaseActivity's bind gets it.
        XmppService[] service = new XmppService[1];
        // BIND_AUTO_CREATE makes the bind create the service, and the binder hands it over.
        app.bindService(new Intent(app, XmppService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((XmppService.LocalBinder) binder).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        idleUntil(service);
        peer = new XmppPeer();
        // login() adds the stanza listeners before it authenticates; the peer refuses the
        // password, so the stream stays open and unauthenticated.
        peer.login = XmppPeer.Login.REJECT;
        adapter = new XmppConnectionAdapter(peer.newConnection(), "13900000000", "pw", service[0]);
        assertTrue(adapter.connect());
        XmppPeer.Link link = peer.next(5000);
        // The refused password makes login() return false, but the listeners it added stay active.
        assertFalse(adapter.login());

        Msg[] call = new Msg[1];
        CallManager.getInstance().setListener(new CallManager.CallManagerListener() {
            public void onMessage(Msg msg) {
                call[0] = msg;
            }
        });
        // The payload holds <, > and &, so the escaping on send and the unescaping on parse must
        // give back exactly the same text.
        String candidate = "{\"type\":\"candidate\",\"sdp\":\"a=candidate:1 <udp> & more\"}";
        XmppMessage signaling = new XmppMessage();
        signaling.setType(XmppMessage.Type.signaling);
        signaling.setFrom("robot1@family/r");
        signaling.setTo("13900000000@family/r");
        JsonPacketExtension payload = new JsonPacketExtension("signaling", "jabber:client");
        payload.putValue("signaling", candidate);
        signaling.addExtension(payload);
        // Written to the link as raw XML, the same way the server would deliver it.
        link.send(signaling.toXML());
        idleUntil(call);
        assertEquals(600, call[0].getType());
        assertEquals(candidate, call[0].getBody());
        assertEquals("robot1@family/r", call[0].getFrom());

        Bundle[] status = new Bundle[1];
        EventBus2.getInstance().register(50, null, new EventBus2.EventListener() {
            public void onMessage(Message msg) {
                status[0] = msg.getData();
            }
        });
        // A type-700 Msg whose body is a status response carrying robot_power 87.
        Msg command = new Msg("robot1@family", 700);
        command.setBody(new JSONObject().put("cmd", CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal())
                .put("sub_cmd", ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_STATUS.ordinal())
                .put("robot_power", 87).toString());
        // saveMessage sends the command to the peer and returns true when that succeeds.
        assertTrue(adapter.saveMessage(command));
        // A robot's reply has the form the app writes its commands in.
        String sent = link.stanza("<command xmlns=\"jabber:client\">", 3000);
        // Swaps the recipient attribute for a sender with resource r, keeping the body. If the
        // exact to attribute is missing, replace changes nothing.
        link.send(sent.replace("to=\"robot1@family\"", "from=\"robot1@family/r\""));
        idleUntil(status);
        // The status is keyed by the bare JID, although the stanza came from robot1@family/r.
        assertEquals("robot1@family", status[0].getString("contactJid"));
        assertEquals(87, ((RobotStatus) status[0].getParcelable("robotStatus")).getRobotPower());
    }
}
