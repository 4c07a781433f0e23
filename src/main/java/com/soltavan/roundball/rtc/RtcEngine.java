/*
 * Contract between PeerConnectionClient and a media backend, plus a factory that picks the backend
 * by virtual machine. The usual order is createPeerConnection, then createOffer on the calling
 * side, or setRemoteDescription followed by createAnswer on the called side. Candidates are added
 * as they arrive, and close comes last.
 */
package com.soltavan.roundball.rtc;

import android.content.Context;
import android.opengl.EGLContext;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;

import java.util.concurrent.Executor;

/**
 * Media engine behind {@link PeerConnectionClient}: one peer connection with the local audio (and
 * camera, for video calls) tracks. All methods are called on the client's executor, and results
 * are reported to the events given to createPeerConnection.
 */
interface RtcEngine {

    /**
     * The WebRTC engine on an Android VM; on any other VM (unit tests) its native library cannot
     * load, so the JVM stand-in from stubs/ is used.
     */
    static RtcEngine create(Context context, EGLContext eglContext, Executor executor) {
        // Only a VM whose java.vm.name contains Dalvik gets the native engine; every other VM gets
        // JvmRtcEngine.
        if (System.getProperty("java.vm.name", "").contains("Dalvik")) {
            return new WebRtcEngine(context, eglContext, executor);
        }
        return new JvmRtcEngine();
    }

    /** A remote renderer makes it a video call; without one only audio is sent. */
    void createPeerConnection(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender,
                              PeerConnectionClient.PeerConnectionEvents events);

    void createOffer();

    void createAnswer();

    void setRemoteDescription(SessionDescription sdp);

    void addIceCandidate(IceCandidate candidate);

    /**
     * The three flags control the local microphone, the local camera and playback of the remote
     * audio.
     */
    void setEnabled(boolean localAudio, boolean localVideo, boolean remoteAudio);

    /** Stops or restarts the camera while the screen is in the background. */
    void setVideoRunning(boolean running);

    void switchCamera();

    /** Reports the connection's statistics through onPeerConnectionStatsReady. */
    void getStats();

    void close();
}
