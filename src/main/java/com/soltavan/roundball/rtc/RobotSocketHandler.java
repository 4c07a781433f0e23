/*
 * Event bus listener that stores the RosterApi from msg.obj in the activity's xmppConnection2
 * field, overwriting any earlier value, with null as well.
 */
package com.soltavan.roundball.rtc;

import android.os.Message;

import lib.common.base.event.EventBus2.EventListener;

import com.soltavan.roundball.xmpp.roster.RosterApi;

class RobotSocketHandler implements EventListener {
    final RobotVideoChatActivity activity;

    RobotSocketHandler(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.xmppConnection2 = (RosterApi) msg.obj;
    }
}
