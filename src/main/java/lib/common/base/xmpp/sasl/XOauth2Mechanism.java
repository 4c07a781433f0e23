/*
 * Sends the token in the initial auth element from authenticate, so no further round trip is
 * planned. authenticate stores the user, host and token in the base class fields before sending.
 */
package lib.common.base.xmpp.sasl;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

import java.io.IOException;

/**
 * SASL X-OAUTH2: one message, base64 of NUL, user name, NUL, access token (passed as the
 * password). The mechanism has no challenges; an unexpected one gets an empty response, after
 * which the server reports failure.
 */
public class XOauth2Mechanism extends SASLMechanism {

    public XOauth2Mechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "X-OAUTH2";
    }

    @Override
    public void authenticate(String username, String host, String password) throws IOException {
        this.authenticationId = username;
        this.hostname = host;
        this.password = password;
        // The fields are joined by NUL characters, so user u and token t encode as \0u\0t; a NUL
        // inside either value would shift the fields.
        String text = StringUtils.encodeBase64(("\0" + username + "\0" + password).getBytes("UTF-8"), false);
        getSASLAuthentication().send(new AuthMechanism(getName(), text));
    }

    @Override
    public void challengeReceived(String challenge) throws IOException {
        getSASLAuthentication().send(new Response());
    }
}
