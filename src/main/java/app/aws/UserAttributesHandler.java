/*
 * Cognito get-details handler that copies the user pool's avatar version and nickname attributes
 * into AppSession. It flags an avatar update when the remote version is higher than the session's.
 */
package app.aws;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;

import app.util.AppSession;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;

import java.util.Map;

final class UserAttributesHandler implements GetDetailsHandler {

    UserAttributesHandler() {

    }

    @Override
    public void onSuccess(CognitoUserDetails cognitoUserDetails) {
        Logger.debug("当前用户池中的属性：", GsonUtil.getGson().toJson(cognitoUserDetails));
        CognitoUserAttributes userAttributes = cognitoUserDetails.getAttributes();
        if (userAttributes == null) {
            return;
        }
        Map<String, String> userAttributesMap = userAttributes.getAttributes();
        if (userAttributesMap == null) {
            return;
        }
        String localAvatarVersion = userAttributesMap.get("custom:avatarVersion");
        String nickname = userAttributesMap.get("custom:nickname");
        // Example: remote "5" against session "3" sets the update flag, and "3" against "3" clears
        // it. A value that is not a number on either side throws into the catch, which leaves the
        // flag unchanged, though the version is still stored below.
        if (!TextUtils.isEmpty(localAvatarVersion)) {
            try {
                Integer newAvatarVersion = Integer.valueOf(localAvatarVersion);
                Integer currentAvatarVersion = Integer.valueOf(AppSession.getInstance().getAvatarVersion());
                if (newAvatarVersion.intValue() > currentAvatarVersion.intValue()) {
                    AppSession.getInstance().setAvatarUpdate(true);
                } else {
                    AppSession.getInstance().setAvatarUpdate(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppSession.getInstance().setAvatarUpdate(false);
        }
        // Both values are written even when the attribute is absent, in which case the map lookup
        // gives null and null is stored.
        AppSession.getInstance().setAvatarVersion(localAvatarVersion);
        AppSession.getInstance().setNickname(nickname);
    }

    @Override
    public void onFailure(Exception e) {
        Logger.debug("获取当前用户池属性失败", "");
        e.printStackTrace();
    }

}
