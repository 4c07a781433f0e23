/*
 * Session credentials that also keep a reference to the RobustCognitoCredentialsProvider that
 * produced them.
 */
package app.aws;

import com.amazonaws.auth.BasicSessionCredentials;

class FallbackSessionCredentials extends BasicSessionCredentials {
    final RobustCognitoCredentialsProvider owner;

    FallbackSessionCredentials(RobustCognitoCredentialsProvider provider, String access, String secret, String session) {
        super(access, secret, session);
        owner = provider;
    }
}
