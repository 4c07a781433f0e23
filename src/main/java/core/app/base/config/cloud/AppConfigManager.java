/*
 * Holds one application-wide AWS setup. The constructor reads the Cognito identity section for the
 * configuration's current name, builds an anonymous identity client set to that section's region
 * and endpoint, and wraps the client in a caching credentials provider. The instance is stored
 * with setInstance and read back with getInstance. addSignInProvider then installs the sign-in
 * provider, login switches the credentials to that user's token, and reset signs out and clears
 * the cache; the three credentials getters all return the same provider.
 */
package core.app.base.config.cloud;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.regions.Region;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;

import app.identity.AuthUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * AWS configuration of the user's region (R.raw.awsconfiguration_*), the Cognito identity
 * credentials built from its "CredentialsProvider" section and the sign-in provider. Built once in
 * TApplication.initAwsIdentity.
 */
public class AppConfigManager {
    private static final String TAG = "AppConfigManager";
    private static AppConfigManager instance;

    private final Context context;
    private final AWSConfiguration awsConfiguration;
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private AuthUser authUser;

    public AppConfigManager(Context context, AWSConfiguration awsConfiguration) {
        this.context = context.getApplicationContext();
        this.awsConfiguration = awsConfiguration;
        // The section is chosen by the configuration's current name; for example, Default picks
        // CredentialsProvider, then CognitoIdentity, then Default. A file without that path leaves
        // a null along the chain, and the constructor fails on the first use of it.
        JSONObject identity = awsConfiguration.optJsonObject("CredentialsProvider").optJSONObject("CognitoIdentity")
                .optJSONObject(awsConfiguration.getConfiguration());
        // The client signs with AnonymousAWSCredentials, which lets it obtain an identity before
        // any credentials exist.
        AmazonCognitoIdentityClient client = configure(new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(),
                new ClientConfiguration()), identity);
        // No role ARNs: the enhanced flow (GetId + GetCredentialsForIdentity), both through client.
        credentialsProvider = new CognitoCachingCredentialsProvider(this.context, null, identity.optString("PoolId"),
                null, null, client, null);
    }

    public static AppConfigManager getInstance() {
        return instance;
    }

    public static void setInstance(AppConfigManager manager) {
        instance = manager;
    }

    /**
     * Sets the client's region from the section's "Region" and, when the section has an
     * "Endpoint" (a stand-in such as "http://127.0.0.1:5000"), sends its calls there.
     */
    public static <T extends AmazonWebServiceClient> T configure(T client, JSONObject section) {
        // An empty or unknown Region name makes Region.getRegion return null, and that null is
        // passed to setRegion unchanged.
        client.setRegion(Region.getRegion(section.optString("Region")));
        String endpoint = section.optString("Endpoint");
        // Without an Endpoint, the client keeps the endpoint that setRegion derived from the
        // region.
        if (!TextUtils.isEmpty(endpoint)) {
            client.setEndpoint(endpoint);
        }
        return client;
    }

    /** Creates the provider and hands it this configuration; a later call replaces it. */
    public void addSignInProvider(Class<? extends AuthUser> providerClass) {
        try {
            // The provider class needs an accessible no-argument constructor. The new provider is
            // initialized before it replaces the current one, so a failed creation keeps the
            // earlier provider.
            AuthUser user = providerClass.getDeclaredConstructor().newInstance();
            user.initialize(context, awsConfiguration);
            authUser = user;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Cannot create sign-in provider " + providerClass.getName(), e);
        }
    }

    public AuthUser getAuthUser() {
        return authUser;
    }

    /** After a sign-in: the credentials become those of the user's identity. */
    public void login(AuthUser user) {
        // Each call replaces the provider's whole logins map with this one user's key and token,
        // so no earlier sign-in's login is kept.
        Map<String, String> logins = new HashMap<>();
        logins.put(user.getCognitoLoginKey(), user.getToken());
        credentialsProvider.setLogins(logins);
    }

    /** Signs the user out and drops the cached identity and credentials. */
    public void reset() {
        if (authUser != null) {
            authUser.signOut();
        }
        // clear drops the cached identity and credentials even when no sign-in provider was ever
        // added.
        credentialsProvider.clear();
    }

    public AWSConfiguration getAwsConfiguration() {
        return awsConfiguration;
    }

    public CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public CognitoCachingCredentialsProvider getCognitoCredentials() {
        return credentialsProvider;
    }

    public CognitoCachingCredentialsProvider getS3Credentials() {
        return credentialsProvider;
    }
}
