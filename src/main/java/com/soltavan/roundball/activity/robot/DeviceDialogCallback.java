/*
 * Turns the answer to a dialog into a power state on DeviceBespokeAddActivity: cancel calls
 * setPowerState(false) and confirm calls setPowerState(true).
 */
package com.soltavan.roundball.activity.robot;

import app.robot.core.util.DialogUtils;

class DeviceDialogCallback implements DialogUtils.DialogListener {
    final DeviceBespokeAddActivity activity;

    DeviceDialogCallback(DeviceBespokeAddActivity deviceBespokeAddActivity) {
        this.activity = deviceBespokeAddActivity;
    }

    @Override
    public void onCancel() {
        this.activity.setPowerState(false);
    }

    @Override
    public void onConfirm() {
        this.activity.setPowerState(true);
    }
}
