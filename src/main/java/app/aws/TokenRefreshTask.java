/*
 * Runnable that fetches identity info again. When the response status is "1", it releases the AWS
 * clients but keeps the subscribed-thing list, stores the new info and rebuilds the clients.
 */
package app.aws;

import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.util.request.IdentityRequest;
import app.util.AwsStatusManager;
import app.core.base.util.Logger;

final class TokenRefreshTask implements Runnable {
    TokenRefreshTask() {

    }

    @Override
    public void run() {
        Logger.debug("---------------------，", "Runnable获取token");
        ResponseBean<IdentityInfo> response = new IdentityRequest().execute();
        if (response.getStatus().equalsIgnoreCase("1")) {
            IdentityInfo identityInfo = response.getObject();
            // Release comes before the save and getInstance(), so initCredentials() reads the new
            // identity. Keeping the thing list lets the next Connected status subscribe those
            // shadows again.
            AwsServiceManager.releaseAwsClients(false);
            AwsStatusManager.getInstance().saveIdentityInfo(identityInfo);
            AwsServiceManager.getInstance();
        }
    }
}
