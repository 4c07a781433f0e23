/*
 * Stores the RosterApi carried in an event's obj field on the detail activity, replacing any
 * earlier one; the cast requires the event to carry that type.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;

class RobotConnectionHandler implements EventBus2.EventListener {

    final RobotDetailActivity activity;

    RobotConnectionHandler(RobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Message msg) {
        activity.rosterApi = (RosterApi) msg.obj;
    }
}
