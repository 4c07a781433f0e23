// Part of the AWS stand-in (AwsStandIn): Cognito user pools (sign-up with a code, the SRP-6a sign-in the SDK's
// CognitoUser runs, tokens as HS256-signed JWTs, forgotten passwords, user attributes) and Cognito identity
// (identity ids and temporary credentials for the pool's tokens, and for the developer identities of the XMPP
// server, whose OpenID tokens are signed with a key the two share: -Dstandin.identity.key). Codes are "sent" to the
// console.
package standin.aws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class UserPools {
    /** The 3072-bit group of RFC 5054 with g = 2, SHA-256, as the SDK's AuthenticationHelper uses. */
    private static final BigInteger N = new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74"
            + "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A63"
            + "7ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA"
            + "8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3BE39"
            + "E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA051015728E5A8AAAC42"
            + "DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7ABF5AE8CDB0933D71E8C94E04A2"
            + "5619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200CBBE117577A615D6C770988C0BAD946E208E24FA"
            + "074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF", 16);
    private static final BigInteger G = BigInteger.valueOf(2);
    private static final BigInteger K = hash(N.toByteArray(), G.toByteArray());
    /** The pools of awsconfiguration_*.json are "<region>_LocalStandIn"; SRP hashes the part after "_". */
    static final String POOL_NAME = "LocalStandIn";
    /** The key the XMPP server (yg_identity_token_key) signs its developer identities' OpenID tokens with. */
    private static final byte[] IDENTITY_KEY = System.getProperty("standin.identity.key", "local-identity-token")
            .getBytes(StandardCharsets.UTF_8);

    private final byte[] signingKey = new byte[32];
    /**
     * Users live only in this map and the ones below, so everything is lost when the process ends,
     * whereas Cognito keeps users, tokens and identities in the pool.
     */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Srp> challenges = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** identity id -> user name (null for an unauthenticated identity). */
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    /** access key id -> identity id of the credentials issued with it. */
    private final Map<String, String> keys = new ConcurrentHashMap<>();

    static final class User {
        final String name;
        final Map<String, String> attributes = new LinkedHashMap<>();
        BigInteger salt;
        BigInteger verifier;
        boolean confirmed;
        String code;

        User(String name) {
            this.name = name;
            attributes.put("sub", UUID.randomUUID().toString());
        }
    }

    private static final class Srp {
        final User user;
        final BigInteger a;
        final BigInteger b;
        final BigInteger bPublic;

        Srp(User user, BigInteger a, BigInteger b, BigInteger bPublic) {
            this.user = user;
            this.a = a;
            this.b = b;
            this.bPublic = bPublic;
        }
    }

    /** Thrown for an AWS error reply. */
    static final class Fault extends RuntimeException {
        final String type;

        Fault(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    UserPools() {
        AwsStandIn.RANDOM.nextBytes(signingKey);
    }

    // ---- user pool (AWSCognitoIdentityProviderService.*) ----

    AwsStandIn.Http.Response userPool(String action, JsonObject in) {
        try {
            return AwsStandIn.Http.json(userPoolCall(action, in));
        } catch (Fault f) {
            return AwsStandIn.Http.error(400, f.type, f.getMessage());
        }
    }

    private JsonObject userPoolCall(String action, JsonObject in) {
        JsonObject out = new JsonObject();
        switch (action) {
            case "SignUp": {
                String name = str(in, "Username");
                if (users.containsKey(name)) {
                    throw new Fault("UsernameExistsException", "User already exists");
                }
                User user = newUser(name, str(in, "Password"));
                // Any attribute name is stored as given, whereas Cognito refuses attributes that
                // are not in the pool's schema with InvalidParameterException.
                for (JsonElement a : array(in, "UserAttributes")) {
                    user.attributes.put(str(a.getAsJsonObject(), "Name"), str(a.getAsJsonObject(), "Value"));
                }
                if (!user.attributes.getOrDefault("phone_number", "+0000").matches("\\+[0-9]{4,15}")) {
                    throw new Fault("InvalidParameterException", "Invalid phone number format.");
                }
                users.put(name, user);
                out.addProperty("UserConfirmed", false);
                out.addProperty("UserSub", user.attributes.get("sub"));
                out.add("CodeDeliveryDetails", sendCode(user));
                return out;
            }
            case "ConfirmSignUp": {
                User user = user(str(in, "Username"));
                if (user.confirmed) {
                    throw new Fault("NotAuthorizedException", "User cannot be confirmed. Current status is CONFIRMED");
                }
                checkCode(user, str(in, "ConfirmationCode"));
                user.confirmed = true;
                return out;
            }
            case "ResendConfirmationCode":
            case "ForgotPassword":
                out.add("CodeDeliveryDetails", sendCode(user(str(in, "Username"))));
                return out;
            case "ConfirmForgotPassword": {
                User user = user(str(in, "Username"));
                checkCode(user, str(in, "ConfirmationCode"));
                setPassword(user, str(in, "Password"));
                return out;
            }
            case "InitiateAuth":
                return initiateAuth(in);
            case "RespondToAuthChallenge":
                return respondToChallenge(in);
            case "GetUser": {
                User user = user(tokenUser(str(in, "AccessToken"), "access"));
                out.addProperty("Username", user.name);
                JsonArray attributes = new JsonArray();
                for (Map.Entry<String, String> a : user.attributes.entrySet()) {
                    JsonObject pair = new JsonObject();
                    pair.addProperty("Name", a.getKey());
                    pair.addProperty("Value", a.getValue());
                    attributes.add(pair);
                }
                out.add("UserAttributes", attributes);
                return out;
            }
            case "UpdateUserAttributes": {
                User user = user(tokenUser(str(in, "AccessToken"), "access"));
                for (JsonElement a : array(in, "UserAttributes")) {
                    user.attributes.put(str(a.getAsJsonObject(), "Name"), str(a.getAsJsonObject(), "Value"));
                }
                // No verification code is sent for a changed e-mail or phone number and the list
                // is always empty, whereas Cognito sends one when the pool verifies that
                // attribute.
                out.add("CodeDeliveryDetailsList", new JsonArray());
                return out;
            }
            default:
                // Actions other than those above, which Cognito answers, are refused here with
                // InvalidParameterException.
                throw new Fault("InvalidParameterException", "Not supported by the stand-in: " + action);
        }
    }

    /** USER_SRP_AUTH: B = kv + g^b; REFRESH_TOKEN_AUTH: new tokens for a refresh token this pool issued. */
    private JsonObject initiateAuth(JsonObject in) {
        JsonObject params = in.getAsJsonObject("AuthParameters");
        String flow = str(in, "AuthFlow");
        JsonObject out = new JsonObject();
        if ("REFRESH_TOKEN_AUTH".equals(flow) || "REFRESH_TOKEN".equals(flow)) {
            // A refresh token stays valid until the process ends and is never expired or revoked
            // here, unlike Cognito's, which expire after the app client's refresh-token validity.
            String name = refreshTokens.get(str(params, "REFRESH_TOKEN"));
            if (name == null) {
                throw new Fault("NotAuthorizedException", "Invalid Refresh Token");
            }
            out.add("AuthenticationResult", tokens(user(name), str(in, "ClientId"), false));
            out.add("ChallengeParameters", new JsonObject());
            return out;
        }
        if (!"USER_SRP_AUTH".equals(flow)) {
            throw new Fault("InvalidParameterException", "Auth flow not supported by the stand-in: " + flow);
        }
        User user = user(str(params, "USERNAME"));
        BigInteger a = new BigInteger(str(params, "SRP_A"), 16);
        if (a.mod(N).signum() == 0) {
            throw new Fault("InvalidParameterException", "SRP_A cannot be zero");
        }
        BigInteger b = new BigInteger(1024, AwsStandIn.RANDOM).mod(N);
        BigInteger bPublic = K.multiply(user.verifier).add(G.modPow(b, N)).mod(N);
        byte[] block = new byte[64];
        AwsStandIn.RANDOM.nextBytes(block);
        String secretBlock = Base64.getEncoder().encodeToString(block);
        challenges.put(secretBlock, new Srp(user, a, b, bPublic));
        JsonObject challenge = new JsonObject();
        challenge.addProperty("SALT", user.salt.toString(16));
        challenge.addProperty("SRP_B", bPublic.toString(16));
        challenge.addProperty("SECRET_BLOCK", secretBlock);
        challenge.addProperty("USER_ID_FOR_SRP", user.name);
        challenge.addProperty("USERNAME", user.name);
        out.addProperty("ChallengeName", "PASSWORD_VERIFIER");
        out.add("ChallengeParameters", challenge);
        return out;
    }

    /** PASSWORD_VERIFIER: S = (A v^u)^b, key = HKDF(S, u), signature = HMAC(key, pool | user | block | time). */
    private JsonObject respondToChallenge(JsonObject in) {
        JsonObject responses = in.getAsJsonObject("ChallengeResponses");
        Srp srp = challenges.remove(str(responses, "PASSWORD_CLAIM_SECRET_BLOCK"));
        if (!"PASSWORD_VERIFIER".equals(str(in, "ChallengeName")) || srp == null) {
            throw new Fault("NotAuthorizedException", "Invalid session for the user.");
        }
        BigInteger u = hash(srp.a.toByteArray(), srp.bPublic.toByteArray());
        BigInteger s = srp.a.multiply(srp.user.verifier.modPow(u, N)).modPow(srp.b, N);
        byte[] key = hkdf(s.toByteArray(), u.toByteArray());
        String timestamp = str(responses, "TIMESTAMP");
        byte[] expected = hmac(key, POOL_NAME.getBytes(StandardCharsets.UTF_8),
                srp.user.name.getBytes(StandardCharsets.UTF_8),
                Base64.getDecoder().decode(str(responses, "PASSWORD_CLAIM_SECRET_BLOCK")),
                timestamp.getBytes(StandardCharsets.UTF_8));
        byte[] claimed = Base64.getDecoder().decode(str(responses, "PASSWORD_CLAIM_SIGNATURE"));
        if (!MessageDigest.isEqual(expected, claimed) || !recent(timestamp)) {
            throw new Fault("NotAuthorizedException", "Incorrect username or password.");
        }
        if (!srp.user.confirmed) {
            throw new Fault("UserNotConfirmedException", "User is not confirmed.");
        }
        JsonObject out = new JsonObject();
        out.add("AuthenticationResult", tokens(srp.user, str(in, "ClientId"), true));
        out.add("ChallengeParameters", new JsonObject());
        return out;
    }

    private static boolean recent(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return Math.abs(format.parse(timestamp).getTime() - System.currentTimeMillis()) < 300_000;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private JsonObject tokens(User user, String clientId, boolean withRefresh) {
        long now = System.currentTimeMillis() / 1000;
        // The issuer is a localhost address with the bare pool name, not the regional Cognito host
        // and full pool id that Cognito puts in iss.
        String issuer = "https://cognito-idp.localhost/" + POOL_NAME;
        JsonObject id = new JsonObject();
        for (Map.Entry<String, String> a : user.attributes.entrySet()) {
            id.addProperty(a.getKey(), a.getValue());
        }
        id.addProperty("aud", clientId);
        id.addProperty("token_use", "id");
        id.addProperty("cognito:username", user.name);
        JsonObject access = new JsonObject();
        access.addProperty("sub", user.attributes.get("sub"));
        access.addProperty("token_use", "access");
        access.addProperty("scope", "aws.cognito.signin.user.admin");
        access.addProperty("client_id", clientId);
        access.addProperty("username", user.name);
        access.addProperty("jti", AwsStandIn.randomId());
        JsonObject result = new JsonObject();
        for (JsonObject claims : new JsonObject[]{id, access}) {
            claims.addProperty("iss", issuer);
            claims.addProperty("auth_time", now);
            claims.addProperty("iat", now);
            claims.addProperty("exp", now + 3600);
        }
        result.addProperty("IdToken", jwt(id));
        result.addProperty("AccessToken", jwt(access));
        if (withRefresh) {
            String refresh = AwsStandIn.randomId() + "." + AwsStandIn.randomId();
            refreshTokens.put(refresh, user.name);
            result.addProperty("RefreshToken", refresh);
        }
        result.addProperty("ExpiresIn", 3600);
        result.addProperty("TokenType", "Bearer");
        return result;
    }

    /**
     * Tokens are signed with HMAC-SHA256 under a random key made per instance, whereas Cognito
     * signs with RS256 and publishes its public keys. A verifier that uses Cognito's keys cannot
     * check these tokens, and a new UserPools cannot check the tokens of an earlier one.
     */
    private String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString("{\"kid\":\"standin\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + b64.encodeToString(hmac(signingKey, signed.getBytes(StandardCharsets.UTF_8)));
    }

    /** The user name of a token this pool signed, still valid and of the given use. */
    private String tokenUser(String token, String use) {
        JsonObject claims = claims(token, signingKey, "Invalid " + ("id".equals(use) ? "Id" : "Access") + " Token");
        if (!use.equals(str(claims, "token_use")) || claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
            throw new Fault("NotAuthorizedException", ("id".equals(use) ? "Id" : "Access") + " Token has expired");
        }
        return str(claims, "id".equals(use) ? "cognito:username" : "username");
    }

    /** The claims of a JWT signed (HS256) with the key; refused with the message otherwise. */
    private static JsonObject claims(String token, byte[] key, String refusal) {
        String[] part = token == null ? new String[0] : token.split("\\.");
        if (part.length != 3 || !MessageDigest.isEqual(Base64.getUrlDecoder().decode(part[2]),
                hmac(key, (part[0] + "." + part[1]).getBytes(StandardCharsets.UTF_8)))) {
            throw new Fault("NotAuthorizedException", refusal);
        }
        return AwsStandIn.parse(new String(Base64.getUrlDecoder().decode(part[1]), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    // ---- users ----

    void addUser(String name, String password, String... attributes) {
        User user = newUser(name, password);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            user.attributes.put(attributes[i], attributes[i + 1]);
        }
        user.confirmed = true;
        users.put(name, user);
    }

    String codeFor(String name) {
        User user = users.get(name);
        return user == null ? null : user.code;
    }

    private User newUser(String name, String password) {
        User user = new User(name);
        setPassword(user, password);
        return user;
    }

    /** SRP verifier v = g^x, x = H(salt | H(pool | user ":" password)). */
    private void setPassword(User user, String password) {
        if (password == null || password.length() < 8) {
            throw new Fault("InvalidPasswordException", "Password did not conform with policy: Password not long enough");
        }
        byte[] salt = new byte[16];
        AwsStandIn.RANDOM.nextBytes(salt);
        user.salt = new BigInteger(1, salt);
        byte[] inner = sha256((POOL_NAME + user.name + ":" + password).getBytes(StandardCharsets.UTF_8));
        user.verifier = G.modPow(hash(user.salt.toByteArray(), inner), N);
    }

    private User user(String name) {
        User user = name == null ? null : users.get(name);
        if (user == null) {
            throw new Fault("UserNotFoundException", "User does not exist.");
        }
        return user;
    }

    private JsonObject sendCode(User user) {
        // The six-digit code never expires here and stays valid until it is used or replaced by
        // the next sendCode, while Cognito's codes expire after a set time.
        user.code = String.format("%06d", AwsStandIn.RANDOM.nextInt(1_000_000));
        String email = user.attributes.get("email");
        String destination = email != null ? email : user.attributes.getOrDefault("phone_number", user.name);
        // The code is only printed to standard output, though the reply still names EMAIL or SMS
        // as the medium; Cognito delivers it by e-mail or SMS.
        System.out.println("[aws-standin] code for " + user.name + " sent to " + destination + ": " + user.code);
        JsonObject details = new JsonObject();
        details.addProperty("Destination", destination);
        details.addProperty("DeliveryMedium", email != null ? "EMAIL" : "SMS");
        details.addProperty("AttributeName", email != null ? "email" : "phone_number");
        return details;
    }

    private static void checkCode(User user, String code) {
        if (user.code == null || !user.code.equals(code)) {
            throw new Fault("CodeMismatchException", "Invalid verification code provided, please try again.");
        }
        user.code = null;
    }

    // ---- identity pool (AWSCognitoIdentityService.*) ----

    AwsStandIn.Http.Response identity(String action, JsonObject in) {
        try {
            JsonObject out = new JsonObject();
            String identityId = str(in, "IdentityId");
            switch (action) {
                case "GetId": {
                    String name = loginUser(in);
                    String region = str(in, "IdentityPoolId").split(":")[0];
                    identityId = region + ":" + (name == null ? UUID.randomUUID()
                            : UUID.nameUUIDFromBytes(user(name).attributes.get("sub").getBytes(StandardCharsets.UTF_8)));
                    if (name != null) {
                        identities.put(identityId, name);
                    } else {
                        identities.putIfAbsent(identityId, "");
                    }
                    out.addProperty("IdentityId", identityId);
                    return AwsStandIn.Http.json(out);
                }
                case "GetCredentialsForIdentity": {
                    checkIdentity(identityId, loginUser(in));
                    // Only the access key id is remembered. The secret key and session token are
                    // random letters and digits that this class does not keep, unlike AWS, where
                    // STS issues them and AWS checks the request signatures made with them.
                    String keyId = "ASIA" + token(16);
                    keys.put(keyId, identityId);
                    JsonObject credentials = new JsonObject();
                    credentials.addProperty("AccessKeyId", keyId);
                    credentials.addProperty("SecretKey", token(40));
                    credentials.addProperty("SessionToken", token(120));
                    credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                    out.addProperty("IdentityId", identityId);
                    out.add("Credentials", credentials);
                    return AwsStandIn.Http.json(out);
                }
                case "GetOpenIdToken": {
                    String name = checkIdentity(identityId, loginUser(in));
                    JsonObject claims = new JsonObject();
                    claims.addProperty("sub", identityId);
                    claims.addProperty("token_use", "openid");
                    claims.addProperty("username", name);
                    claims.addProperty("exp", System.currentTimeMillis() / 1000 + 600);
                    out.addProperty("IdentityId", identityId);
                    // The OpenID token is an HS256 JWT under the pool's signing key with only sub,
                    // token_use, username and exp. Cognito's is signed with RS256 and also carries
                    // iss, aud and amr claims.
                    out.addProperty("Token", jwt(claims));
                    return AwsStandIn.Http.json(out);
                }
                default:
                    throw new Fault("InvalidParameterException", "Not supported by the stand-in: " + action);
            }
        } catch (Fault f) {
            return AwsStandIn.Http.error(400, f.type, f.getMessage());
        }
    }

    /**
     * The pool user of the request's Logins (an id token of this pool, or under the Cognito key the XMPP server's
     * OpenID token of a developer identity), or null without logins.
     */
    private String loginUser(JsonObject in) {
        JsonObject logins = in.getAsJsonObject("Logins");
        if (logins == null || logins.size() == 0) {
            return null;
        }
        String key = logins.keySet().iterator().next();
        return key.startsWith("cognito-identity.") ? developerUser(str(logins, key), str(in, "IdentityId"))
                : tokenUser(str(logins, key), "id");
    }

    /**
     * The pool user of an OpenID token of the XMPP server for the identity, unexpired: the user with the phone number
     * of the account the token names (its last amr entry ends with it; 0086-<number> is +86<number>), whom the
     * identity is then linked to.
     */
    private String developerUser(String token, String identityId) {
        JsonObject claims = claims(token, IDENTITY_KEY, "Invalid login token.");
        if (identityId == null || !identityId.equals(str(claims, "sub"))
                || claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
            throw new Fault("NotAuthorizedException", "Invalid login token. Token is expired or not for this identity.");
        }
        JsonArray amr = claims.getAsJsonArray("amr");
        String account = amr.get(amr.size() - 1).getAsString().replaceFirst(".*:", "");
        String name = findUser(account.replaceFirst("^00([0-9]+)-", "+$1"));
        if (name == null) {
            throw new Fault("NotAuthorizedException", "Invalid login token. No user of " + account + ".");
        }
        identities.put(identityId, name);
        return name;
    }

    private String checkIdentity(String identityId, String loginUser) {
        String owner = identityId == null ? null : identities.get(identityId);
        if (owner == null) {
            throw new Fault("ResourceNotFoundException", "Identity '" + identityId + "' not found.");
        }
        if (!owner.isEmpty() && !owner.equals(loginUser)) {
            throw new Fault("NotAuthorizedException", "Invalid login token. Missing a required claim: aud");
        }
        return owner;
    }

    String identityOfKey(String accessKeyId) {
        return keys.get(accessKeyId);
    }

    /** The user name of an authenticated identity, or null. */
    String userOfIdentity(String identityId) {
        String name = identityId == null ? null : identities.get(identityId);
        return name == null || name.isEmpty() ? null : name;
    }

    /** The identity id a user was given, or null before GetId. */
    String identityOfUser(String name) {
        for (Map.Entry<String, String> e : identities.entrySet()) {
            if (e.getValue().equals(name)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** A user known under this name or as the value of one of the user's attributes (e-mail, phone number). */
    String findUser(String nameOrAttribute) {
        for (User user : users.values()) {
            if (user.name.equals(nameOrAttribute) || user.attributes.containsValue(nameOrAttribute)) {
                return user.name;
            }
        }
        return null;
    }

    // ---- helpers ----

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static String token(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(AwsStandIn.RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] p : parts) {
                digest.update(p);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BigInteger hash(byte[]... parts) {
        return new BigInteger(1, sha256(parts));
    }

    private static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] p : parts) {
                mac.update(p);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** RFC 5869 with HMAC-SHA256, info "Caldera Derived Key", 16 bytes. */
    private static byte[] hkdf(byte[] ikm, byte[] salt) {
        byte[] prk = hmac(salt, ikm);
        byte[] t = hmac(prk, "Caldera Derived Key".getBytes(StandardCharsets.UTF_8), new byte[]{1});
        return java.util.Arrays.copyOf(t, 16);
    }
}
