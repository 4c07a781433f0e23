/*
 * Static builders, never instantiated, that turn WebRTC session descriptions and ICE candidates
 * into the JSON strings the class comment shows.
 */
package com.soltavan.roundball.rtc.util;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * JSON bodies of the call signalling, read back by the call screens' handleMessages:
 * {"type":"offer"|"answer","sdp":…} and {"type":"candidate","label":…,"id":…,"candidate":…}.
 */
public class SignalingUtil {

    private SignalingUtil() {
    }

    /** type is "offer" or "answer". */
    public static String createSdpMessage(SessionDescription sdp, String type) {
        JSONObject json = new JSONObject();
        try {
            // The caller's type string is written as given and is not compared with sdp.type.
            json.put("type", type);
            json.put("sdp", sdp.description);
        } catch (JSONException e) {
            // Rethrown unchecked, so callers have no checked exception to handle.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    public static String createIceMessage(IceCandidate candidate) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "candidate");
            // label carries the m-line index as a number, id the m-line identifier, and candidate
            // the candidate line itself.
            json.put("label", candidate.sdpMLineIndex);
            json.put("id", candidate.sdpMid);
            json.put("candidate", candidate.sdp);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
