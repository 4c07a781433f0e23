/*
 * Turns the hand-switch toggle into a Msg addressed to the robot's contact JID and sends it over
 * the activity's XMPP connection. The body enables or disables the device, by its id, according to
 * the new checked state. When the connection is null, nothing is sent and no result is set.
 */
package com.soltavan.roundball.activity.robot;

import android.app.Activity;

import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.QwSwitchBtn;

class DoorLockHandSwitchListener implements QwSwitchBtn.OnCheckedChangeListener {
    final DoorLockHandActivity activity;

    DoorLockHandSwitchListener(DoorLockHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn button, boolean checked) {
        if (this.activity.xmppConnection != null) {
            Msg msg = new Msg(this.activity.robotInfo.getContact().getJID(), 700);
            if (checked) {
                msg.setBody(RtcMessageFactory.buildEnableBody(this.activity.device.getDeviceId()));
            } else {
                msg.setBody(RtcMessageFactory.buildDisableBody(this.activity.device.getDeviceId()));
            }

            this.activity.xmppConnection.sendMessage(msg);
            // The result is set on every toggle, but the activity is not finished here.
            this.activity.setResult(Activity.RESULT_OK);
        }

    }
}
