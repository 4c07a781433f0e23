/*
 * Adapts AndPermission's listener to a single-method callback. Success forwards to onGranted and
 * failure is swallowed. Request codes and permission lists are ignored.
 */
package com.soltavan.roundball.utils.permit;

import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * Result of PermissionHelper.request: onGranted runs once every asked permission is granted; a
 * denial does nothing.
 */
public abstract class PermissionCallback implements PermissionListener {

    public abstract void onGranted();

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        onGranted();
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
    }
}
