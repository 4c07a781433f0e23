/*
 * Static string builders for call control, never instantiated. createBody and createBye return
 * fixed JSON, and createAwsBody nests any such body, as a JSON object, inside an envelope.
 */
package com.soltavan.roundball.rtc.util;

import com.soltavan.roundball.configs.TApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call control bodies of the type-600 signalling: bye ends a call, accept tells the caller that
 * the call was taken. For AWS contacts a body is wrapped for the voice topic.
 */
public class CallMessageFactory {

    private CallMessageFactory() {
    }

    /** Sent by the called side when it takes the call. */
    public static String createBody() {
        return "{\"type\":\"accept\"}";
    }

    public static String createBye() {
        return "{\"type\":\"bye\"}";
    }

    /** Same body as {@link #createBye()}. */
    public static String createHangup() {
        // Hangup and bye produce the same text, so a receiver cannot tell them apart.
        return createBye();
    }

    /** Envelope of a signalling body on an MQTT voice topic. */
    public static String createAwsBody(String signaling) {
        try {
            JSONObject json = new JSONObject();
            json.put("Notify_Info", "rtc_signaling");
            json.put("User_Account", TApplication.getServerAddress());
            // The body is parsed and nested as an object, not embedded as a string. A body that is
            // not a JSON object throws JSONException, which is rethrown unchecked.
            json.put("Signaling", new JSONObject(signaling));
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
