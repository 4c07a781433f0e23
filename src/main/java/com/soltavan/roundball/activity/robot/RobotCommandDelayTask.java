/*
 * Sends one follow-up type-700 message to the robot, built by RtcMessageFactory.build(true).
 * RobotSwitchListener posts it 500 ms after each on/off command; if no XMPP connection exists when
 * it runs, nothing is sent.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.RtcMessageFactory;

class RobotCommandDelayTask implements Runnable {
    final RobotSwitchListener owner;

    RobotCommandDelayTask(RobotSwitchListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        Msg msg = new Msg(owner.activity.robotJid, 700);
        msg.setBody(RtcMessageFactory.build(true));
        if (owner.activity.xmppConnection != null)
            owner.activity.xmppConnection.sendMessage(msg);
    }
}
