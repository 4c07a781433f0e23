/*
 * One shared instance routes screen results to the AuthUser that AppConfigManager holds at the
 * time of the call. When there is no user, or the user does not claim the request code, the result
 * is ignored and nothing is called.
 */
package app.common.core.event.bridge.result;

import android.content.Intent;

import app.identity.AuthUser;
import core.app.base.config.cloud.AppConfigManager;

/**
 * Hands screen results (request code, result code, data) to the sign-in provider that owns the
 * request code; other results are dropped.
 */
public class ResultDispatcher {
    private static final ResultDispatcher INSTANCE = new ResultDispatcher();

    public static ResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        AuthUser user = AppConfigManager.getInstance().getAuthUser();
        if (user != null && user.isRequestCodeOurs(requestCode)) {
            user.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
