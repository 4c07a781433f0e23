/*
 * AndPermission callback for the camera request. requestCode and the permission lists are ignored,
 * so any grant starts the scan animation and any denial shows the library's default settings
 * dialog.
 */
package com.soltavan.roundball.activity.deploy;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * Camera permission: granted starts the preview, denied offers the app's settings page.
 */
class BarcodeScan2PermissionListener implements PermissionListener {
    final BarcodeScan2Activity activity;

    BarcodeScan2PermissionListener(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        activity.startScanAnimation();
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        AndPermission.defaultSettingDialog(activity.thisActivity).show();
    }
}
