/*
 * A holder class with a private constructor, so it is never instantiated. In each listener pair
 * the first name forwards by default to the second, so an event delivered under the first name
 * reaches a screen that overrides either name. An override of the first name runs the second only
 * if it forwards to it itself.
 */
package com.soltavan.roundball.rtc.signaling;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Types of one call's signalling session: the call parameters (CallInfo) and the events the call
 * screen receives (CallInfoListener). The screens name the events in two ways; each pair is one
 * event, and a screen overrides the name it uses.
 */
public final class CallSession {

    private CallSession() {
    }

    /** Parameters of the call: whether this side calls, and so creates the offer. */
    public static class CallInfo {
        public final boolean initiator;
        /** The same flag, read under this name by the audio and robot screens. */
        public final boolean isCaller;

        public CallInfo(boolean initiator) {
            // The two fields always hold the same value and differ only in name.
            this.initiator = initiator;
            this.isCaller = initiator;
        }
    }

    public interface CallInfoListener {
        /** The session is set up; info says which side makes the offer. */
        void onCallInfo(CallInfo info);

        /** The other side's offer or answer. */
        default void onRemoteDescription(SessionDescription sdp) {
            // Forwards, so a screen that overrides only onSessionDescription still receives events
            // delivered as onRemoteDescription.
            onSessionDescription(sdp);
        }

        /**
         * The empty default means a description no screen handles is dropped.
         */
        default void onSessionDescription(SessionDescription sdp) {
        }

        default void onRemoteIceCandidate(IceCandidate candidate) {
            onCandidate(candidate);
        }

        default void onCandidate(IceCandidate candidate) {
        }

        /** The other side hung up. */
        default void onChannelClose() {
            // Forwards to onHangup, so either name works for an event delivered here.
            onHangup();
        }

        default void onHangup() {
        }
    }
}
