/*
 * Hands Cognito a developer-authenticated identity whose provider name, identity id and token are
 * set from outside through setIdentity and read back by the overridden getters. refresh fetches
 * nothing itself: it clears the token with setToken, passes the stored identity id and token field
 * to update, and returns that field.
 */
package app.auth.identity;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

public class IdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
    private String identityId;
    private String providerName;
    private String token;

    public IdentityProvider(String accountId, String identityPoolId, Regions region) {
        super(accountId, identityPoolId, region);
    }

    @Override
    public String getIdentityId() {
        return this.identityId;
    }

    @Override
    public String getProviderName() {
        return this.providerName;
    }

    @Override
    public String getToken() {
        return this.token;
    }

    public void setIdentity(String providerName, String identityId, String token) {
        this.providerName = providerName;
        this.identityId = identityId;
        this.token = token;
    }

    @Override
    public String refresh() {
        this.setToken(null);
        this.update(this.identityId, this.token);
        return this.token;
    }
}
