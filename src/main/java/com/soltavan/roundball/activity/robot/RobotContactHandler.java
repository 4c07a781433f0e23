/*
 * Keeps the detail screen's robot contact in step with presence events. When the event's contact
 * has the robot's JID, its status, message state and resource are copied onto the stored contact
 * and the views are refreshed; events for other contacts are ignored.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import lib.common.base.event.EventBus2;
import app.core.base.util.RobotUtil;

import org.jivesoftware.smack.util.StringUtils;

class RobotContactHandler implements EventBus2.EventListener {

    final RobotDetailActivity activity;

    RobotContactHandler(RobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Message msg) {
        Contact contact = (Contact) msg.obj;
        Contact robotContact = activity.robotInfo.getContact();
        // Only the JID decides the match, and the stored contact is updated in place rather than
        // replaced, so every holder of that object sees the new state.
        if (robotContact.getJID().equals(contact.getJID())) {
            robotContact.setStatus(contact.getStatus());
            robotContact.setMsgState(contact.getMsgState());
            robotContact.setmResource(contact.getmResource());
            activity.refreshViews();
            // Once the robot is online, pendingMsg is cleared and the robot is queried again.
            if (activity.xmppConnection != null && RobotUtil.isOnline(robotContact)) {
                activity.pendingMsg = null;
                // parseName keeps the part of the JID before the '@', so the query addresses the
                // robot by its user name alone.
                activity.xmppConnection.sendIq(XmppPacketFactory.queryRobot(StringUtils.parseName(activity.robotJid)));
            }
        }
    }
}
