/*
 * Contract for a sign-in provider. It is initialized with the AWS configuration, claims its own
 * activity results by request code, and supplies a token along with the login key the token
 * belongs under in the Cognito credentials. ResultHandler reports a sign-in's success or failure
 * and names the provider.
 */
package app.identity;

import android.content.Context;
import android.content.Intent;

import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * A sign-in provider held by AppConfigManager (the app has one: CognitoUserPoolHolder). Its token
 * goes into the Cognito credentials under its login key.
 */
public interface AuthUser {

    void initialize(Context context, AWSConfiguration configuration);

    /** True for the request codes whose results handleActivityResult takes. */
    boolean isRequestCodeOurs(int requestCode);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    String getCognitoLoginKey();

    String getToken();

    void signOut();

    /** Told the outcome of a sign-in. */
    interface ResultHandler {
        void onSuccess(AuthUser user);

        void onError(AuthUser user, Exception e);
    }
}
