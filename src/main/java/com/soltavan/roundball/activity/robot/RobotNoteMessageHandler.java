/*
 * Stores the RosterApi delivered in a bus message on RobotNoteActivity.robotManager. message.obj
 * must be a RosterApi (or null), otherwise the cast throws ClassCastException.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;

class RobotNoteMessageHandler implements EventBus2.EventListener {
    final RobotNoteActivity activity;

    RobotNoteMessageHandler(RobotNoteActivity robotNoteActivity) {
        this.activity = robotNoteActivity;
    }

    @Override
    public void onMessage(Message message) {
        this.activity.robotManager = (RosterApi) message.obj;
    }
}
