/*
 * Turns gestures from the CameraControlGesture view into fragment actions. A confirmed single tap
 * toggles the control panel unless it lands on either rocker background. Vertical swipes send
 * camera low or high commands to the activity, and horizontal swipes do nothing.
 */
package com.soltavan.roundball.rtc.robot;

import android.view.MotionEvent;
import android.view.View;

import com.soltavan.roundball.rtc.util.CameraControlGesture;

import app.protocol.ControllerCommand;
import app.util.DensityUtils;

class RobotGestureListener implements CameraControlGesture.CameraGestureCallback {

    final RobotControlFragment fragment;

    RobotGestureListener(RobotControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
        // Taps on a rocker area belong to the rocker, so they must not also toggle the panel.
        View[] bannedViews = {fragment.bgView, fragment.bgView2};
        if (!DensityUtils.isTouchInViews(event, bannedViews)) {
            fragment.toggleControls();
        }
    }

    @Override
    public void onSwipeLeft(View v) {
    }

    @Override
    public void onSwipeRight(View v) {
    }

    @Override
    public void onSwipeDown(View v) {
        fragment.activityCallback.sendCameraCommand(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_LOW);
    }

    @Override
    public void onSwipeUp(View v) {
        fragment.activityCallback.sendCameraCommand(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_HIGH);
    }
}
