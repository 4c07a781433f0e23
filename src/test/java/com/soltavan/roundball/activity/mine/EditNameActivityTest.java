/*
 * Signs a new user in with the user pool's persistence switched off, opens the Me tab and follows
 * the name row into EditNameActivity. It then tries two saves. An empty name must show the
 * empty-name toast and keep the screen open, while a real name must close it. Finally the current
 * user's details are read back from the pool, so the assertion is on the stored attribute, not on
 * the screen's text.
 */
package com.soltavan.roundball.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.mobile.userpools.CognitoUserPoolHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.aws.RobotCloud;
import core.app.base.config.cloud.AppConfigManager;

/** The Me tab's name row opens EditNameActivity; saving writes custom:nickname in the user pool. */
@RunWith(RobolectricTestRunner.class)
public class EditNameActivityTest extends CloudTestSupport {

    @Test
    public void aSavedNicknameIsTheUsersPoolAttribute() {
        // Robolectric has no AndroidKeyStore, so the SDK cannot keep the signed-in user on disk; in
        // memory it keeps it as the device's encrypted store does.
        ((CognitoUserPoolHolder) AppConfigManager.getInstance().getAuthUser()).getUserPool().setPersistenceEnabled(false);
        MainActivity main = signIn(newUser());
        main.findViewById(R.id.main_radio_mine).performClick();
        // Runs the work the tab switch posted, so the Me page's name row exists before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_ll_name).performClick();
        // The screen is built from the intent MainActivity started, so it gets the extras
        // MainActivity supplied.
        Intent edit = next(main, EditNameActivity.class);
        EditNameActivity screen = Robolectric.buildActivity(EditNameActivity.class, edit).setup().get();
        EditText name = screen.findViewById(R.id.editName_edit_name);

        // An empty name is the refused case: the toast appears and the screen does not finish.
        name.setText("");
        ScreenText.find(screen, screen.getString(R.string.save)).performClick();
        assertEquals(screen.getString(R.string.toast_nick_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        name.setText("Ann");
        ScreenText.find(screen, screen.getString(R.string.save)).performClick();
        // The screen closing marks the end of the save, so the pool is read only after it.
        waitFor("the screen to close", screen::isFinishing);
        Map<String, String> stored = new HashMap<>();
        // The assertion right after this call relies on the handler having filled stored by the
        // time getDetails returns.
        RobotCloud.getCurrentUser2().getDetails(new GetDetailsHandler() {
            @Override
            public void onSuccess(CognitoUserDetails details) {
                stored.putAll(details.getAttributes().getAttributes());
            }

            @Override
            public void onFailure(Exception exception) {
                // A failed read fails the test instead of leaving the map empty.
                throw new AssertionError(exception);
            }
        });
        // The custom: prefix is how the user pool names user-defined attributes.
        assertEquals("Ann", stored.get("custom:nickname"));
    }
}
