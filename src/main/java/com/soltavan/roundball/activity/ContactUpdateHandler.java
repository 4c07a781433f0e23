/*
 * Merges a contact update carried in an event-bus message into MainActivity's contact list and
 * notifies online RTC robots over XMPP. The first contact whose JID matches takes the incoming
 * status, message state and resource, and the loop then stops. The first fragment is refreshed
 * whether or not a match was found.
 */
package com.soltavan.roundball.activity;

import android.os.Message;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.RtcMessageFactory;

import lib.common.base.event.EventBus2;
import app.core.base.util.RobotUtil;

class ContactUpdateHandler implements EventBus2.EventListener {

    /**
     * Package-visible so DelayedMessageSender can reach the activity through this handler.
     */
    final MainActivity activity;

    ContactUpdateHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onMessage(Message msg) {
        Contact contact = (Contact) msg.obj;
        for (Contact c : activity.contacts) {
            if (c.getJID().equals(contact.getJID())) {
                c.setStatus(contact.getStatus());
                c.setMsgState(contact.getMsgState());
                c.setmResource(contact.getmResource());

                // An online RTC camera robot gets a type-700 message built with true, sent two
                // seconds later through DelayedMessageSender, which checks the connection again at
                // that time.
                if (RobotUtil.isOnline(c) && RobotUtil.isRtcRobot(c.getJID()) && RobotUtil.isCameraRobot(c)) {
                    Msg msg2 = new Msg(c.getJID(), 700);
                    msg2.setBody(RtcMessageFactory.build(true));

                    activity.handler.postDelayed(new DelayedMessageSender(this, msg2), 2 * 1000);

                }
                // Every online RTC robot, camera or not, also gets an immediate type-700 message
                // built with false, so a camera robot receives both messages.
                if (RobotUtil.isOnline(c) && RobotUtil.isRtcRobot(c.getJID())) {
                    Msg msg2 = new Msg(c.getJID(), 700);
                    msg2.setBody(RtcMessageFactory.build(false));

                    activity.xmppConnection.sendMessage(msg2);
                }
                break;
            }
        }
        activity.refreshFirstFragment();
    }
}
