/*
 * Turns switch changes into robot commands. Each change sends a type-700 on or off message, then
 * schedules a RobotCommandDelayTask on the activity's handler to send the follow-up message 500 ms
 * later.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.QwSwitchBtn;

class RobotSwitchListener implements QwSwitchBtn.OnCheckedChangeListener {

    final RobotDetailActivity activity;

    RobotSwitchListener(RobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn v, boolean isChecked) {
        Msg msg = new Msg(activity.robotJid, 700);
        if (isChecked) {
            msg.setBody(RtcMessageFactory.on());
        } else {
            msg.setBody(RtcMessageFactory.off());
        }

        if (activity.xmppConnection != null) activity.xmppConnection.sendMessage(msg);
        // The delayed task is posted even when no connection exists now; it checks the connection
        // again when it runs.
        activity.handler.postDelayed(new RobotCommandDelayTask(this), 500L);
    }
}
