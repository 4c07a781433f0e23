/*
 * Runnable that sends the device a contacts request over the activity's XMPP connection. It is
 * built for the device's JID with type 700.
 */
package com.soltavan.roundball.activity.zcopy;

import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.RtcMessageFactory;

/**
 * Asks the device for the contacts bound to it; the answer comes as event 51.
 */
class RefreshRunnable implements Runnable {
    final RelationHand2Activity activity;

    RefreshRunnable(RelationHand2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When the connection or device info is still missing, nothing is sent and nothing is
        // retried here.
        if (activity.xmppConnection != null && activity.robotInfo != null) {
            Msg msg = new Msg(activity.robotInfo.getContact().getJID(), 700);
            // RtcMessageFactory supplies the request body.
            msg.setBody(RtcMessageFactory.createContactsMessage());
            activity.xmppConnection.sendMessage(msg);
        }
    }
}
