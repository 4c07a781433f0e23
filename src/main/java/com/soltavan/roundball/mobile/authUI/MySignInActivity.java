/*
 * setupContent reads the extras and stored place, shapes the form for sign-in or sign-up, attaches
 * the shared CognitoUserPoolHolder and may start a stored re-login. The place, forgot-password and
 * reset clicks are handled here. Sign-in and sign-up clicks go through the holder's own listeners.
 * The reset and any activity result go to ResultDispatcher. The holder reports pool success
 * through onSuccess, and later EventBean messages finish or change the screen.
 */
package com.soltavan.roundball.mobile.authUI;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.login.SelectPlaceActivity;
import com.soltavan.roundball.mobile.userpools.CognitoUserPoolHolder;
import com.soltavan.roundball.mobile.userpools.SignInView;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.PlaceBean;

import app.common.core.event.bridge.result.ResultDispatcher;
import app.core.base.util.LoadingDialog;
import app.identity.AuthUser;
import app.util.AwsStatusManager;
import core.app.base.config.cloud.AppConfigManager;

/**
 * Sign-in, sign-up and password reset with the Cognito user pool (CognitoUserPoolHolder). Extras:
 * intent_relogin 1 signs in at once with the stored account, 2 fills the stored name;
 * intent_register_boolean opens the sign-up form; intent_bean is the PlaceBean picked in
 * SelectPlaceActivity. A sign-in ends in EventBean 8107, which opens MainActivity.
 */
public class MySignInActivity extends BaseActivity implements View.OnClickListener, AuthUser.ResultHandler {
    private CognitoUserPoolHolder holder;
    private SignInView signInView;
    private View resetView;
    private EditText codeEdit;
    private EditText newPasswordEdit;
    /**
     * Set from the extra in setupContent. It picks the title, which controls are visible, and the
     * flag passed to SelectPlaceActivity.
     */
    private boolean register;

    @Override
    protected int getLayoutId() {
        return R.layout.a_sign_in;
    }

    @Override
    protected void initViews() {
        signInView = (SignInView) findViewById(R.id.signIn_view);
        resetView = findViewById(R.id.signIn_ll_reset);
        codeEdit = (EditText) findViewById(R.id.signIn_edit_code);
        newPasswordEdit = (EditText) findViewById(R.id.signIn_edit_newPassword);
    }

    @Override
    protected void setupContent() {
        // Like the XMPP sign-in screens, holds no XmppService: the one a sign-in starts reads the saved account.
        setLifecycleFlags(false, false);
        register = getIntent().getBooleanExtra("intent_register_boolean", false);
        titleView.setTitle(register ? R.string.commLogin_txt_register : R.string.title_activity_sign_in);
        AwsStatusManager store = AwsStatusManager.getInstance();
        PlaceBean place = getIntent().getParcelableExtra("intent_bean");
        // The place is chosen in this order: the one just picked, then the stored place_num and
        // place_name, then "+86" with the default place name.
        if (place != null) {
            signInView.getPlaceNum().setText(place.getPlace_num());
            signInView.getPlaceText().setText(place.getPlace_name());
        } else if (!TextUtils.isEmpty(store.getString("place_num", ""))) {
            signInView.getPlaceNum().setText(store.getString("place_num", ""));
            signInView.getPlaceText().setText(store.getString("place_name", ""));
        } else {
            signInView.getPlaceNum().setText("+86");
            signInView.getPlaceText().setText(R.string.sign_in_default_place);
        }
        // The sign-up form shows only the sign-up text. The sign-in form shows only the sign-in
        // button and the forgot-password link.
        signInView.getSignUpTextView().setVisibility(register ? View.VISIBLE : View.GONE);
        signInView.getSignInButton().setVisibility(register ? View.GONE : View.VISIBLE);
        signInView.getForgotPasswordTextView().setVisibility(register ? View.GONE : View.VISIBLE);

        // The configured AuthUser must be a CognitoUserPoolHolder, or this cast throws.
        holder = (CognitoUserPoolHolder) AppConfigManager.getInstance().getAuthUser();
        // attach must come before the re-login below, because it installs the sign-in button's
        // listener that performClick triggers.
        holder.attach(this, signInView, this);
        int relogin = getIntent().getIntExtra("intent_relogin", 0);
        if (relogin == 1) {
            signInView.fill(store.getString("loginName", ""), store.getString("password", ""));
            // With a value of 1, the stored name and password go through the normal sign-in button
            // path at once. With 2, only the name is filled and the user types the password.
            signInView.getSignInButton().performClick();
        } else if (relogin == 2) {
            signInView.fill(store.getString("loginName", ""), "");
        }
    }

    @Override
    protected void bindListeners() {
        // The sign-in and sign-up controls are left out here because the holder set their
        // listeners in attach.
        findViewById(R.id.signIn_ll_place).setOnClickListener(this);
        signInView.getForgotPasswordTextView().setOnClickListener(this);
        findViewById(R.id.signIn_btn_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signIn_ll_place:
                // SelectPlaceActivity opens this screen again with the place and closes this one (8122).
                startActivity(new Intent(thisActivity, SelectPlaceActivity.class).putExtra("intent_boolean", register ? 1 : 0));
                break;
            case R.id.signIn_txt_forgotPassword:
                // forgotPassword returns false when no name is entered, and then the reset form
                // stays hidden.
                if (holder.forgotPassword()) {
                    resetView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.signIn_btn_reset:
                String newPassword = newPasswordEdit.getText().toString();
                // Eight characters is the same minimum the holder applies to a sign-up password.
                if (newPassword.length() < 8) {
                    signInView.getToastView().show(R.string.password_length_validation_failed);
                } else {
                    // 10651 is the code CognitoUserPoolHolder.handleActivityResult takes as new
                    // password plus reset code. The code is trimmed, the password is not.
                    ResultDispatcher.getInstance().dispatchResult(10651, Activity.RESULT_OK, new Intent()
                            .putExtra("password", newPassword)
                            .putExtra("verification_code", codeEdit.getText().toString().trim()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to ResultDispatcher, so results of screens started for
        // the sign-in flow reach their handler too.
        ResultDispatcher.getInstance().dispatchResult(requestCode, resultCode, data);
    }

    /** The pool accepted the user: Cognito credentials for the user, then the app server login. */
    @Override
    public void onSuccess(AuthUser user) {
        // The pool user is registered with the app configuration first, and then the app server
        // login starts from the holder's stored name and password.
        AppConfigManager.getInstance().login(user);
        holder.startLoginRequest();
    }

    @Override
    public void onError(AuthUser user, Exception e) {
        // The pool's listeners have already shown the reason.
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    public void onEventMainThread(EventBean event) {
        // 8107 ends the sign-in by closing the loading dialog and moving to MainActivity. 8122
        // closes this screen only. 8125 hides the reset form.
        if (event.getWhat() == 8107) {
            LoadingDialog.dismiss();
            startActivity(new Intent(thisActivity, MainActivity.class));
            closeActivity();
        } else if (event.getWhat() == 8122) {
            closeActivity();
        } else if (event.getWhat() == 8125) {
            resetView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty, as this screen does nothing on XMPP connection changes.
     */
    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }
}
