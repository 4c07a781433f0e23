/*
 * Wraps the call-info listener of one call. Starting it reports a CallInfo that carries only the
 * initiator flag, and the listener decides from that flag whether this side sends the offer.
 * setInitiator and start do the same thing.
 */
package com.soltavan.roundball.rtc;

import com.soltavan.roundball.rtc.signaling.CallSession;

import app.core.base.util.Logger;

/**
 * Opens the signalling session of one call. Offers, answers, candidates and bye travel as
 * type-600 messages (or on the contact's voice topic) and are read by the call screen itself,
 * so starting the session only tells the listener which side makes the offer.
 */
class RtcClient {
    private final CallSession.CallInfoListener listener;

    RtcClient(CallSession.CallInfoListener listener) {
        this.listener = listener;
    }

    /** Starts the session; initiator is true on the calling side. */
    void start(boolean initiator) {
        Logger.info("RtcClient", "start, initiator=" + initiator);
        // The listener runs on the calling thread and finishes before start returns.
        listener.onCallInfo(new CallSession.CallInfo(initiator));
    }

    /** The audio screen's name for {@link #start(boolean)}. */
    void setInitiator(boolean initiator) {
        start(initiator);
    }
}
