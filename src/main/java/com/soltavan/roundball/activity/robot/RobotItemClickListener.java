/*
 * Opens DoorLockHandActivity for one device row of RobotHandAdapter. It passes the device and the
 * owning activity's robotInfo as parcelables.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.model.ContactAndDeviceForRobot;

import app.core.base.util.ActivityNavigator;

class RobotItemClickListener implements View.OnClickListener {
    final RobotHandAdapter adapter;
    final ContactAndDeviceForRobot robot;

    RobotItemClickListener(RobotHandAdapter adapter, ContactAndDeviceForRobot robot) {
        this.adapter = adapter;
        this.robot = robot;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", this.robot);
        bundle.putParcelable("intent_bean2", this.adapter.activity.robotInfo);
        // Request code 1235 is the code the result comes back under.
        ActivityNavigator.startForResult(this.adapter.context, DoorLockHandActivity.class, bundle, 1235);
    }
}
