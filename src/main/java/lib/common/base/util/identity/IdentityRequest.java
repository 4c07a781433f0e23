/*
 * Keeps the current user's account id in a static field, filled lazily from TApplication. It
 * starts the XMPP sign-in by writing the credentials to the default shared preferences and only
 * then starting the service. That order matters, because the service is started immediately
 * afterwards. The robot token goes to AwsStatusManager under robot_token, where the request code
 * reads it back.
 */
package lib.common.base.util.identity;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.service.XmppService;

import app.util.AwsStatusManager;
import lib.common.base.util.AppUtils;

/**
 * The signed-in user of this process: the account id that keys the user's cached robot list,
 * chat history and presence, the sign-in to the app's XMPP server, and the robot access token
 * the server hands out.
 */
public class IdentityRequest {

    /**
     * volatile so a value set on one thread is seen by others; two threads may both run init on
     * first use, which only reads the same source twice.
     */
    private static volatile String userId;

    /** Takes the signed-in account (TApplication.getUserJid) as the current user. */
    public static void init() {
        userId = TApplication.getUserJid();
    }

    /** Account id of the current user (read on first use if init was not called). */
    public static String getUserId() {
        // If TApplication.getUserJid returns null, init runs again on each call until it returns a
        // value.
        if (userId == null) {
            init();
        }
        return userId;
    }

    public static String getCurrentUser() {
        return getUserId();
    }

    /**
     * Signs the account in on the app's XMPP server: stores it as the XMPP account (as the
     * login screens do) and starts XmppService, which logs in with it.
     */
    public static ResponseBean send(String userName, String password) {
        Context context = TApplication.getAppContext();
        // The stored user name is AppUtils.join of the name and TApplication.getPlaceNum, then @
        // and the service name. apply writes to disk later, but the in-memory preferences already
        // hold the values when the service starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ServerConfig.ACCOUNT_USERNAME_KEY, AppUtils.join(userName, TApplication.getPlaceNum()) + "@" + ServerConfig.getServiceName())
                .putString(ServerConfig.ACCOUNT_PASSWORD_KEY, password).apply();
        ResponseBean bean = new ResponseBean();
        // startService returns null when no matching service exists, which is reported as an error
        // bean. Success only means the service was started, not that the login worked.
        if (context.startService(new Intent(context, XmppService.class)) == null) {
            bean.setStatusError();
            bean.setInfo("XmppService not found");
        } else {
            bean.setStatusOK();
        }
        return bean;
    }

    /** Keeps the robot access token from the commitToken IQ ("robot_token"). */
    public static void saveAccessToken(String token) {
        AwsStatusManager.getInstance().putString("robot_token", token);
    }
}
