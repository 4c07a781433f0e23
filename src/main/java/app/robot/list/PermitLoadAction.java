/*
 * A PermitTask for MineFragment whose onGranted hook calls the fragment's openGallery.
 */
package app.robot.list;

import com.soltavan.roundball.utils.permit.PermitTask;

class PermitLoadAction extends PermitTask {

    private final MineFragment owner;

    PermitLoadAction(MineFragment mineFragment) {
        this.owner = mineFragment;
    }

    @Override
    public void onGranted() {
        owner.openGallery();
    }
}
