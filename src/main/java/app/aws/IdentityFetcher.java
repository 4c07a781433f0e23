/*
 * Starts identity requests on TaskRunner, either the plain or the regional variant, and holds the
 * retryCount that both callbacks read and increase to cap retries.
 */
package app.aws;

import app.task.TaskRunner;
import app.core.base.util.Logger;

public class IdentityFetcher {
    int retryCount = 0;

    public void refreshIdentity(String identityId, String token) {
        Logger.debug("重新请求身份认证信息", "");
        startIdentityRequest();
    }

    public void startRegionalIdentityRequest() {
        TaskRunner.submit(new RegionalIdentityFetchCallback(this));
    }

    final void startIdentityRequest() {
        TaskRunner.submit(new IdentityFetchCallback(this));
    }

}
