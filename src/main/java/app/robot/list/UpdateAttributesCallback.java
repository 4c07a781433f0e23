/*
 * Cognito handler for a user-attribute update tied to an avatar index. On success the index is
 * stored in AppSession as a string; on failure the exception is logged and its stack trace
 * printed.
 */
package app.robot.list;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;

import java.util.List;

import app.util.AppSession;
import app.core.base.util.Logger;

class UpdateAttributesCallback implements UpdateAttributesHandler {

    private final MineFragment owner;
    private final int index;

    UpdateAttributesCallback(MineFragment fragment, int index) {
        this.owner = fragment;
        this.index = index;
    }

    @Override
    public void onSuccess(final List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {

        // Concatenating with an empty string turns the int into its decimal text, so index 4 is
        // stored as "4". The verification list is ignored.
        AppSession.getInstance().setAvatarIndex("" + index);
    }

    @Override
    public void onFailure(Exception exception) {
        Logger.d("设置失败：", "");
        exception.printStackTrace();
    }
}
