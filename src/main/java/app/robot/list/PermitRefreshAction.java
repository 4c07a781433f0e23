/*
 * A PermitTask for MineFragment whose onGranted hook calls the fragment's openCamera.
 */
package app.robot.list;

import com.soltavan.roundball.utils.permit.PermitTask;

class PermitRefreshAction extends PermitTask {

    private final MineFragment owner;

    PermitRefreshAction(MineFragment mineFragment) {
        this.owner = mineFragment;
    }

    @Override
    public void onGranted() {
        owner.openCamera();
    }
}
