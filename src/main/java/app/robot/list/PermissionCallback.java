/*
 * AndPermission result listener for MineFragment. When the permissions are granted it asks the
 * fragment to load the avatar; when any are denied it shows the library's default settings dialog.
 */
package app.robot.list;

import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.soltavan.roundball.configs.TApplication;

import java.util.List;

class PermissionCallback implements PermissionListener {

    private final MineFragment owner;

    PermissionCallback(MineFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // Both requestCode and the granted list are ignored, so every successful request triggers
        // the same avatar load.
        owner.loadAvatar();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // This uses the fragment's activity so the dialog has a window to attach to.
        AndPermission.defaultSettingDialog(owner.getActivity()).show();
    }
}
