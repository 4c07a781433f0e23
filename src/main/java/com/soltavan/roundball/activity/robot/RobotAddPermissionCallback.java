/*
 * Starts the add-device screen's camera once the requested permission is granted; only onGranted
 * is overridden here.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.utils.permit.PermissionCallback;

class RobotAddPermissionCallback extends PermissionCallback {
    final RobotAddDeviceActivity activity;

    RobotAddPermissionCallback(RobotAddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.startCamera();
    }
}
