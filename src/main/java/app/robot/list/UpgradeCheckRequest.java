package app.robot.list;

import android.text.TextUtils;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import lib.common.base.util.request.IdentityRequest;

/**
 * Decides whether a robot has a newer version. An upgrade found runs onSuccess and shows the update
 * dialog. Otherwise onFail opens the robot detail.
 */
class UpgradeCheckRequest extends ResponseCallback<Boolean> {
    final RobotListFragment adapter;
    final RobotInfo robotInfo;

    UpgradeCheckRequest(RobotListFragment adapter_, RobotInfo robotInfo_) {
        adapter = adapter_;
        robotInfo = robotInfo_;
    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        adapter.openRobotDetail(robotInfo);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {
        adapter.showDeleteDialog(robotInfo);
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        ResponseBean<Boolean> bean = new ResponseBean<>();
        // The result stays an error unless every step below finds an upgrade. A version query
        // whose status is not "1" therefore ends as an error.
        bean.setStatusError();
        IdentityRequest request = new IdentityRequest();
        ResponseBean<String> bean2 = request.queryVersion(robotInfo.getContact().getJID());
        if ("1".equals(bean2.getStatus())) {
            String version = bean2.getObject();
            IdentityRequest request2 = new IdentityRequest();
            ResponseBean<?> bean3 = request2.checkUpgrade(robotInfo.getContact().getJID(), version, true);
            RobotUpgradeCheckBean upgradeCheckBean = (RobotUpgradeCheckBean) bean3.getObject();
            String newVersion = upgradeCheckBean.getLatestVersion();
            Logger.d("检测版本更新", newVersion + "---" + version);
            // An upgrade needs a non-empty latest version that differs from the current one and is
            // not contained in it. For example, "1.0.4" against "1.0.3" is OK. "1.0.3" against
            // "V1.0.3" is an error.
            if (newVersion == null || TextUtils.isEmpty(newVersion) ||
                    newVersion.equalsIgnoreCase(version) || version.contains(newVersion)) {
                bean.setStatusError();
            } else {
                bean.setStatusOK();
            }
        }
        return bean;
    }
}
