/*
 * Builds the robot set-up body as a JSON string through one shared instance. putOpt drops each
 * null argument, so the two-argument build yields only the robot and user keys.
 */
package app.core.base.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Set-up body of the smart robots, a JSON object with the home network, the robot and the user
 * who binds it; absent values are left out.
 */
public final class PostBodyHelper {
    /**
     * Shared instance; the class holds no state, so it can be used from any thread.
     */
    public static final PostBodyHelper instance = new PostBodyHelper();

    private PostBodyHelper() {
    }

    public String build(String ssid, String pas, String robotJid, String userJid) {
        JSONObject body = new JSONObject();
        try {
            // A key appears only for a non-null argument; an empty string is still written.
            body.putOpt("ssid", ssid);
            body.putOpt("password", pas);
            body.putOpt("robot", robotJid);
            body.putOpt("user", userJid);
        } catch (JSONException e) {
            // putOpt only throws for non-finite numbers.
        }
        return body.toString();
    }

    /**
     * Only a new administrator, the Wi-Fi stays as it is.
     */
    public String build(String robotJid, String userJid) {
        return build(null, null, robotJid, userJid);
    }
}
