/*
 * initialize builds the pool client from the configuration. attach binds a screen, whose click
 * listeners call canOpenProtocol and the sign-in path. The pool's background listeners store the
 * session and continuations in the package-private fields. handleActivityResult resumes those
 * continuations when a code screen returns. After the pool accepts the user, startLoginRequest and
 * onLoginRequestSuccess carry the sign-in through to the app server and the AWS identity.
 */
package com.soltavan.roundball.mobile.userpools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.widget.TextView;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.loginaws.PwdCodeActivity;

import app.aws.IdentityFetcher;
import app.core.base.util.LoadingDialog;
import app.identity.AuthUser;
import app.task.TaskRunner;
import core.app.base.config.cloud.AppConfigManager;

import org.json.JSONObject;

/**
 * Cognito user pool sign-in provider and the state of the sign-in screen (MySignInActivity): the
 * pool from the configuration's "CognitoUserPool" section, the screen's views, and the
 * continuations the pool's handlers leave for the code screens (request codes in RequestCodeSet).
 */
public class CognitoUserPoolHolder implements AuthUser {
    public static final String TAG = "CognitoUserPoolHolder";
    /**
     * Static, so every instance checks request codes against the same set.
     */
    private static final RequestCodeSet REQUEST_CODES = new RequestCodeSet();

    /**
     * These fields are package-private so that the listener classes of this package can read and
     * fill them.
     */
    Context context;
    Activity activity;
    SignInView signInView;
    AuthUser.ResultHandler resultsHandler;
    TextView countryText;
    TextView phoneText;
    String username;
    String password;
    CognitoUserSession userSession;
    MultiFactorAuthenticationContinuation mfaContinuation;
    ForgotPasswordContinuation forgotPasswordContinuation;
    CognitoUserPool cognitoUserPool;
    /**
     * One handler for the holder's lifetime, built with this holder so it can store the session
     * and continuations.
     */
    final AuthenticationHandler authenticationHandler = new AuthenticationListener(this);
    private String loginKey;

    @Override
    public void initialize(Context context, AWSConfiguration configuration) {
        this.context = context;
        // All pool settings (PoolId, AppClientId, AppClientSecret and Region) come from this one
        // section.
        JSONObject pool = configuration.optJsonObject("CognitoUserPool");
        AmazonCognitoIdentityProviderClient client = AppConfigManager.configure(
                new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(), new ClientConfiguration()), pool);
        // The secret falls back to null when the key is absent, so an app client without a secret
        // still builds.
        cognitoUserPool = new CognitoUserPool(context, pool.optString("PoolId"), pool.optString("AppClientId"),
                pool.optString("AppClientSecret", null), client);
        // For example, Region r1 and PoolId p give "cognito-idp.r1.amazonaws.com/p".
        loginKey = "cognito-idp." + pool.optString("Region") + ".amazonaws.com/" + pool.optString("PoolId");
    }

    /** Binds the sign-in screen: its views and the handler told of the sign-in outcome. */
    public void attach(Activity activity, SignInView signInView, AuthUser.ResultHandler resultsHandler) {
        this.activity = activity;
        this.signInView = signInView;
        this.resultsHandler = resultsHandler;
        // The country field comes from getPlaceText and the phone field from getPlaceNum.
        countryText = signInView.getPlaceText();
        phoneText = signInView.getPlaceNum();
        // These listeners replace any set before on the same views, so calling attach again
        // rebinds the screen.
        signInView.getSignInButton().setOnClickListener(new LoginClickListener(this));
        signInView.getSignUpTextView().setOnClickListener(new ProtocolClickListener(this));
    }

    public CognitoUserPool getUserPool() {
        return cognitoUserPool;
    }

    static String getFontFamily() {
        return "sans-serif";
    }

    static boolean isFullScreenBackground() {
        return false;
    }

    static int getBackgroundColor() {
        return 0xff4599ff;
    }

    static String formatException(Exception e) {
        // A service exception yields the service's own message; any other exception yields its
        // localized message.
        return e instanceof AmazonServiceException ? ((AmazonServiceException) e).getErrorMessage() : e.getLocalizedMessage();
    }

    /** A new sign-in starts without the identity and logins cached for the last user. */
    void beforeSignIn() {
        AppConfigManager.getInstance().getCredentialsProvider().clear();
    }

    /** After the pool sign-in: the same account on the app's own server (LoginRequest). */
    public void startLoginRequest() {
        // Runs with the username and password fields as last stored on this holder, so it must
        // follow the step that set them.
        TaskRunner.execute(new LoginRequest(this, username, password));
    }

    /** Fetches the AWS identity; its callback posts EventBean 8107. */
    void onLoginRequestSuccess() {
        new IdentityFetcher().startRegionalIdentityRequest();
    }

    void startSignUpConfirmation() {
        activity.startActivity(new Intent(context, PwdCodeActivity.class).putExtra("username", username));
    }

    /** Takes the entered name and password for a sign-up; false (with a toast) when they do not do. */
    boolean canOpenProtocol() {
        // Lowercased, so names that differ only in case go to one account.
        username = signInView.getEnteredUserName().toLowerCase();
        password = signInView.getEnteredPassword();
        // The name is checked before the password, so an empty name is reported even when the
        // password is short. A 7-character password fails and 8 passes.
        if (username.length() < 1) {
            signInView.getToastView().show(R.string.login_by_phone_or_emil);
            return false;
        }
        if (password.length() < 8) {
            signInView.getToastView().show(R.string.password_length_validation_failed);
            return false;
        }
        return true;
    }

    /** Asks for a reset code for the entered name; false (with a toast) when no name is entered. */
    public boolean forgotPassword() {
        username = signInView.getEnteredUserName().toLowerCase();
        if (username.length() < 1) {
            signInView.getToastView().show(R.string.login_by_phone_or_emil);
            return false;
        }
        // The request runs in the background. True means it was started, not that it succeeded.
        cognitoUserPool.getUser(username).forgotPasswordInBackground(new ForgotPasswordListener(this));
        return true;
    }

    @Override
    public boolean isRequestCodeOurs(int requestCode) {
        return REQUEST_CODES.contains(requestCode);
    }

    /**
     * 10651 new password + reset code, 10652 MFA code, 10653 sign-up code (extras "password",
     * "verification_code", "username"), 10655 terms accepted: sign up.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result under any code only closes the loading dialog, so a cancelled code
        // screen leaves the flow where it was.
        if (resultCode != Activity.RESULT_OK) {
            LoadingDialog.dismiss();
            return;
        }
        switch (requestCode) {
            case 10651:
                // Without a pending continuation, a reset result is ignored.
                if (forgotPasswordContinuation != null) {
                    forgotPasswordContinuation.setPassword(data.getStringExtra("password"));
                    forgotPasswordContinuation.setVerificationCode(data.getStringExtra("verification_code"));
                    forgotPasswordContinuation.continueTask();
                }
                break;
            case 10652:
                // Resumes the pending MFA challenge with the entered code.
                mfaContinuation.setMfaCode(data.getStringExtra("verification_code"));
                mfaContinuation.continueTask();
                break;
            case 10653:
                cognitoUserPool.getUser(data.getStringExtra("username"))
                        .confirmSignUpInBackground(data.getStringExtra("verification_code"), true, new ConfirmListener(this));
                break;
            case 10655:
                LoadingDialog.show(activity);
                CognitoUserAttributes attributes = new CognitoUserAttributes();
                // A name that looks like an email address is sent as the email. Otherwise the
                // place number is prefixed, so "5551234" with "+86" becomes "+865551234".
                if (Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                    attributes.addAttribute("email", username);
                } else {
                    attributes.addAttribute("phone_number", signInView.getPlaceNum().getText() + username);
                }
                // The username and password are the ones canOpenProtocol stored, so that check
                // must have passed before terms acceptance leads here.
                cognitoUserPool.signUpInBackground(username, password, attributes, null, new SignUpListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public String getCognitoLoginKey() {
        return loginKey;
    }

    @Override
    public String getToken() {
        // Reads the ID token's JWT from the session stored by the last sign-in.
        return userSession.getIdToken().getJWTToken();
    }

    @Override
    public void signOut() {
        cognitoUserPool.getCurrentUser().signOut();
        // After the pool's current user is signed out, the stored session is forgotten as well.
        userSession = null;
    }
}
