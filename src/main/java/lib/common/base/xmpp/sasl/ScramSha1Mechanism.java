/*
 * Runs the two client steps of SCRAM-SHA-1 inside Smack's SASL flow. authenticate sends the
 * client-first message and keeps its bare part and its nonce in fields. challengeReceived later
 * uses them to check the server nonce and build the proof. Those fields tie the two calls
 * together, so authenticate must run first, and one instance serves one exchange at a time. The
 * proof is derived from the salted password through PBKDF2, HMAC and SHA-1, as RFC 5802 sets out.
 */
package lib.common.base.xmpp.sasl;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * SASL SCRAM-SHA-1 (RFC 5802) without channel binding. Smack 3.2.1 takes the server's final
 * message in the success element without passing it on, so the server signature is not
 * checked.
 */
public class ScramSha1Mechanism extends SASLMechanism {
    private String clientFirstBare;
    private String clientNonce;

    public ScramSha1Mechanism(SASLAuthentication saslAuthentication) {
        super(saslAuthentication);
    }

    @Override
    protected String getName() {
        return "SCRAM-SHA-1";
    }

    @Override
    public void authenticate(String username, String host, String password) throws IOException {
        this.authenticationId = username;
        this.hostname = host;
        this.password = password;
        // 24 random bytes give a 32-character base64 nonce with no padding and no commas, since a
        // comma would break the attribute list.
        byte[] nonce = new byte[24];
        new SecureRandom().nextBytes(nonce);
        clientNonce = StringUtils.encodeBase64(nonce, false);
        // = is escaped before the comma, so the =2C written afterwards is not escaped again; a,b=c
        // gives a=2Cb=3Dc.
        clientFirstBare = "n=" + username.replace("=", "=3D").replace(",", "=2C") + ",r=" + clientNonce;
        // The n,, GS2 header means no channel binding and no authzid. It is sent, but it is left
        // out of clientFirstBare, which is the part that enters the auth message.
        getSASLAuthentication().send(new AuthMechanism(getName(), base64("n,," + clientFirstBare)));
    }

    @Override
    public void challengeReceived(String challenge) throws IOException {
        // The challenge arrives base64-encoded and is read as UTF-8.
        String serverMessage = new String(StringUtils.decodeBase64(challenge), "UTF-8");
        if (serverMessage.startsWith("v=")) {
            // Some servers send the final message as a challenge; it takes an empty response.
            getSASLAuthentication().send(new Response());
            return;
        }
        String nonce = null;
        String salt = null;
        int iterations = 0;
        // Attributes are split on commas and matched by prefix. Unknown ones are skipped, and a
        // repeated attribute overrides the earlier one.
        for (String attribute : serverMessage.split(",")) {
            if (attribute.startsWith("r=")) {
                nonce = attribute.substring(2);
            } else if (attribute.startsWith("s=")) {
                salt = attribute.substring(2);
            } else if (attribute.startsWith("i=")) {
                // A non-numeric i= value throws NumberFormatException out of this method.
                iterations = Integer.parseInt(attribute.substring(2));
            }
        }
        // The server nonce must extend the client's own, as abc does to abcXYZ; a nonce without
        // that prefix, or a missing salt or count, ends the exchange.
        if (nonce == null || salt == null || iterations <= 0 || !nonce.startsWith(clientNonce)) {
            throw new IOException("Invalid SCRAM-SHA-1 server message");
        }
        // c=biws is the channel-binding attribute matching the n,, header sent first, and r must
        // be the full combined nonce.
        String clientFinalBare = "c=biws,r=" + nonce;
        // Joins client-first-bare, the server-first message exactly as received, and client-final
        // without the proof. Both sides sign this same string, so any change in order or content
        // breaks the proof.
        String authMessage = clientFirstBare + "," + serverMessage + "," + clientFinalBare;
        try {
            byte[] saltedPassword = hi(password.getBytes("UTF-8"), StringUtils.decodeBase64(salt), iterations);
            byte[] clientKey = hmac(saltedPassword, "Client Key".getBytes("UTF-8"));
            byte[] storedKey = MessageDigest.getInstance("SHA-1").digest(clientKey);
            byte[] signature = hmac(storedKey, authMessage.getBytes("UTF-8"));
            byte[] proof = new byte[clientKey.length];
            for (int i = 0; i < proof.length; i++) {
                // ClientProof is ClientKey XOR ClientSignature, byte by byte; both are 20-byte
                // SHA-1 sized, so each index is covered once.
                proof[i] = (byte) (clientKey[i] ^ signature[i]);
            }
            String clientFinal = clientFinalBare + ",p=" + StringUtils.encodeBase64(proof, false);
            getSASLAuthentication().send(new Response(base64(clientFinal)));
        } catch (GeneralSecurityException e) {
            // A missing HmacSHA1 or SHA-1 algorithm, or a bad key, surfaces as an IOException, the
            // checked type these callbacks declare.
            throw new IOException(e);
        }
    }

    private static String base64(String text) throws IOException {
        return StringUtils.encodeBase64(text.getBytes("UTF-8"), false);
    }

    private static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data);
    }

    /** PBKDF2 with HMAC-SHA1, one block: Hi(password, salt, i) of RFC 5802. */
    private static byte[] hi(byte[] password, byte[] salt, int iterations) throws GeneralSecurityException {
        byte[] block = new byte[salt.length + 4];
        System.arraycopy(salt, 0, block, 0, salt.length);
        // The salt is followed by the 4-byte big-endian block index 1, that is 0,0,0,1. One block
        // is enough because the salted password only needs one HMAC-SHA1 output of 20 bytes.
        block[block.length - 1] = 1;
        byte[] u = hmac(password, block);
        // result starts as U1, and each round XORs in the next U, so 4096 iterations mean 4096
        // HMAC calls in all.
        byte[] result = u.clone();
        for (int i = 1; i < iterations; i++) {
            u = hmac(password, u);
            for (int j = 0; j < result.length; j++) {
                result[j] ^= u[j];
            }
        }
        return result;
    }
}
