/*
 * Request callback submitted to TaskRunner by IdentityFetcher; its onFail and onSuccess hooks
 * drive the bounded retry and the client build.
 */
package app.aws;

import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;
import app.util.AwsStatusManager;
import app.core.base.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * Fetches identity info. On success it stores it, builds the AWS clients through getInstance() and
 * posts EventBean 8107, on which the XMPP sign-in screens open MainActivity.
 */
class IdentityFetchCallback extends ResponseCallback<IdentityInfo> {
    final IdentityFetcher manager;

    IdentityFetchCallback(IdentityFetcher manager) {
        this.manager = manager;
    }

    @Override
    public ResponseBean<IdentityInfo> sendRequest() {
        return new IdentityRequest().execute();
    }

    @Override
    public void onFail(ResponseBean<IdentityInfo> response) {
        // retryCount is shared with RegionalIdentityFetchCallback and grows on every failure.
        // Starting from 0, failures one to five each send the request again, and the sixth stops.
        if (manager.retryCount < 5)
            manager.startIdentityRequest();
        manager.retryCount++;
    }

    @Override
    public void onSuccess(ResponseBean<IdentityInfo> response) {
        Logger.debug("获取身份成功", response.toString());
        IdentityInfo info = response.getObject();
        AwsStatusManager.getInstance().saveIdentityInfo(info);
        // Clients are built before the event is posted, so receivers can use them unless the build
        // failed and left the instance null.
        AwsServiceManager.getInstance();
        EventBus.getDefault().post(new EventBean(8107));
    }

}
