/*
 * Cognito caching credentials provider whose getCredentials() catches any exception from the
 * parent. It then prints the error, submits a TokenRefreshTask that fetches identity info and
 * rebuilds the clients, and returns a FallbackSessionCredentials instance instead of passing the
 * exception on.
 */
package app.aws;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCognitoIdentityProvider;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import app.task.TaskRunner;

public class RobustCognitoCredentialsProvider extends CognitoCachingCredentialsProvider {

    private static void scheduleTokenRefresh() {
        TaskRunner.submit(new TokenRefreshTask());
    }

    public RobustCognitoCredentialsProvider(Context context, AWSCognitoIdentityProvider provider, Regions regions, ClientConfiguration configuration) {
        super(context, provider, regions, configuration);
    }

    @Override
    public AWSSessionCredentials getCredentials() {
        AWSSessionCredentials credentials = null;
        try {
            credentials = super.getCredentials();
        } catch (Exception e) {
            e.printStackTrace();
            scheduleTokenRefresh();
            credentials = new FallbackSessionCredentials(this, "", "", "");
        }
        return credentials;
    }

}
