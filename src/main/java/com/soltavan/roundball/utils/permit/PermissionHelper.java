/*
 * A static entry point, never instantiated. request builds one AndPermission request for the given
 * activity and permissions, attaches the callback and starts it.
 */
package com.soltavan.roundball.utils.permit;

import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;

/**
 * Runtime permissions through AndPermission, which asks from its own transparent screen, so
 * callers need no onRequestPermissionsResult.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        AndPermission.with(activity).permission(permissions).callback(callback).start();
    }
}
