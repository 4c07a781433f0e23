/*
 * Toggles one row's selection. Each click flips the model's isSelect flag and updates that row's
 * icon directly, without notifying the adapter, so the list is not rebound. The change stays on
 * the model object, where a later bind reads it back.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;

class FamilyContactSelectListener implements View.OnClickListener {
    final DoorLockFamilyAdapter adapter;
    final ContactAndDeviceForRobot robot;
    final ImageView selectImage;

    FamilyContactSelectListener(DoorLockFamilyAdapter adapter, ContactAndDeviceForRobot robot, ImageView selectImage) {
        this.adapter = adapter;
        this.robot = robot;
        this.selectImage=selectImage;

    }

    @Override
    public void onClick(View v) {
        robot.setIsSelect(!robot.isSelect());
        selectImage.setImageResource(robot.isSelect()? R.drawable.select:R.drawable.unselect);
    }
}
