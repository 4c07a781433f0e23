/*
 * Identity request callback: "+86" numbers use IdentityRequest and others use
 * RobotCloud.submitIdentity().
 */
package app.aws;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;
import app.util.AwsStatusManager;
import app.core.base.util.Logger;

import de.greenrobot.event.EventBus;

class RegionalIdentityFetchCallback extends ResponseCallback<IdentityInfo> {
    final IdentityFetcher manager;

    RegionalIdentityFetchCallback(IdentityFetcher manager) {
        this.manager = manager;
    }

    @Override
    public ResponseBean<IdentityInfo> sendRequest() {
        if (TApplication.getPlaceNum().startsWith("+86")) {
            return new IdentityRequest().execute();
        } else {
            return RobotCloud.submitIdentity();
        }
    }

    @Override
    public void onFail(ResponseBean<IdentityInfo> response) {

        // Shares retryCount with IdentityFetchCallback, so failures of both kinds count toward the
        // same limit of 5.
        if (manager.retryCount < 5)
            manager.startRegionalIdentityRequest();
        manager.retryCount++;
    }

    @Override
    public void onSuccess(ResponseBean<IdentityInfo> response) {
        Logger.debug("获取身份成功", response.toString());
        IdentityInfo info = response.getObject();
        AwsStatusManager.getInstance().saveIdentityInfo(info);
        // Drops all clients and the subscribed-thing list without rebuilding them, unlike
        // IdentityFetchCallback. The next getInstance() call builds them from the newly saved
        // identity.
        AwsServiceManager.releaseAwsClients(true);
        EventBus.getDefault().post(new EventBean(8107));
    }

}
