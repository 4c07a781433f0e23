/*
 * Implements RtcEngine on the native WebRTC peer connection, acting as its own SDP and connection
 * observer. createPeerConnection builds the connection and a local stream with audio, plus
 * front-camera video when a remote renderer is given. Created descriptions are set locally and
 * passed to the events, while remote candidates wait in a queue until a remote description exists.
 * Some callbacks are posted to the executor before they touch fields; others call the events
 * directly. close disposes the connection, the video source and the factory.
 */
package com.soltavan.roundball.rtc;

import android.content.Context;
import android.opengl.EGLContext;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.core.base.util.Logger;

/**
 * {@link RtcEngine} on the native WebRTC library. Native callbacks are handed back to the client's
 * executor before they touch any state. No ICE server list is configured, so candidates are the
 * device's own addresses.
 */
class WebRtcEngine implements RtcEngine, PeerConnection.Observer, SdpObserver {
    private static final String TAG = "WebRtcEngine";
    private final Executor executor;
    private final PeerConnectionFactory factory;
    private PeerConnectionClient.PeerConnectionEvents events;
    private PeerConnection peerConnection;
    private MediaStream localStream;
    private VideoCapturerAndroid capturer;
    private VideoSource videoSource;
    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;
    private MediaStream remoteStream;
    private VideoRenderer.Callbacks remoteRender;
    /**
     * Set from whether a remote renderer was given. It decides whether a camera track is made and
     * whether offers and answers request video.
     */
    private boolean video;
    /**
     * Starts true so a remote stream that arrives before any setEnabled call is audible;
     * onAddStream applies this value to new tracks.
     */
    private boolean remoteAudio = true;
    /**
     * Filled by addIceCandidate while no remote description is set, and drained by onSetSuccess.
     */
    private final List<IceCandidate> queuedCandidates = new ArrayList<IceCandidate>();

    WebRtcEngine(Context context, EGLContext eglContext, Executor executor) {
        this.executor = executor;
        // Global initialisation must succeed before the factory is built; on failure the
        // constructor throws and no engine is returned.
        if (!PeerConnectionFactory.initializeAndroidGlobals(context, true, true, true, eglContext)) {
            throw new IllegalStateException("initializeAndroidGlobals failed");
        }
        factory = new PeerConnectionFactory();
    }

    @Override
    public void createPeerConnection(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender,
                                     PeerConnectionClient.PeerConnectionEvents events) {
        this.events = events;
        this.remoteRender = remoteRender;
        this.video = remoteRender != null;
        MediaConstraints constraints = new MediaConstraints();
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        // Uses an empty ICE server list, with DTLS-SRTP key agreement requested as an optional
        // constraint.
        peerConnection = factory.createPeerConnection(new ArrayList<PeerConnection.IceServer>(), constraints, this);
        localStream = factory.createLocalMediaStream("ARDAMS");
        if (video) {
            // Video calls always start on the front-facing camera; switchCamera changes it later.
            capturer = VideoCapturerAndroid.create(VideoCapturerAndroid.getNameOfFrontFacingDevice(), null);
            videoSource = factory.createVideoSource(capturer, new MediaConstraints());
            localVideoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
            // The local preview is optional; without a renderer the track is still sent.
            if (localRender != null) {
                localVideoTrack.addRenderer(new VideoRenderer(localRender));
            }
            localStream.addTrack(localVideoTrack);
        }
        // Audio is added for both kinds of call, after any video track, and the whole stream is
        // attached to the connection at once.
        localAudioTrack = factory.createAudioTrack("ARDAMSa0", factory.createAudioSource(new MediaConstraints()));
        localStream.addTrack(localAudioTrack);
        peerConnection.addStream(localStream);
    }

    private MediaConstraints sdpConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        // Audio is always requested, but video only for a video call, so an audio call never asks
        // the peer for video.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(video)));
        return constraints;
    }

    @Override
    public void createOffer() {
        peerConnection.createOffer(this, sdpConstraints());
    }

    @Override
    public void createAnswer() {
        peerConnection.createAnswer(this, sdpConstraints());
    }

    @Override
    public void setRemoteDescription(SessionDescription sdp) {
        peerConnection.setRemoteDescription(this, sdp);
    }

    @Override
    public void addIceCandidate(IceCandidate candidate) {
        // Candidates that arrive before the remote description are kept until it is set.
        if (peerConnection.getRemoteDescription() == null) {
            queuedCandidates.add(candidate);
        } else {
            peerConnection.addIceCandidate(candidate);
        }
    }

    @Override
    public void setEnabled(boolean localAudio, boolean localVideo, boolean remoteAudio) {
        // Stored even when no remote stream exists yet, so onAddStream can apply it later.
        this.remoteAudio = remoteAudio;
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(localAudio);
        }
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(localVideo);
        }
        if (remoteStream != null) {
            // Only the remote stream's audio tracks are toggled; remote video keeps rendering.
            for (AudioTrack track : remoteStream.audioTracks) {
                track.setEnabled(remoteAudio);
            }
        }
    }

    @Override
    public void setVideoRunning(boolean running) {
        // Audio calls have no video source, so this does nothing for them.
        if (videoSource == null) {
            return;
        }
        if (running) {
            videoSource.restart();
        } else {
            videoSource.stop();
        }
    }

    @Override
    public void switchCamera() {
        // Does nothing in an audio call or on a device with only one camera; the switch is passed
        // no handler.
        if (capturer != null && VideoCapturerAndroid.getDeviceCount() > 1) {
            capturer.switchCamera(null);
        }
    }

    @Override
    public void getStats() {
        // The reports go straight from the stats observer to the events; the null track asks for
        // statistics on the whole connection.
        peerConnection.getStats(new StatsObserver() {
            @Override
            public void onComplete(StatsReport[] reports) {
                events.onPeerConnectionStatsReady(reports);
            }
        }, null);
    }

    @Override
    public void close() {
        // The connection is disposed first, then the video source, and the factory last. The
        // connection and source fields are set to null so that the executor tasks below see a
        // closed engine.
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        factory.dispose();
    }

    // SdpObserver: the local description is set and sent; once the remote one is set, the
    // queued candidates are added.
    @Override
    public void onCreateSuccess(final SessionDescription sdp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null connection means close ran between the native callback and this task, so
                // the description is dropped.
                if (peerConnection != null) {
                    // The description is set locally before it is reported, and this engine
                    // observes that set as well.
                    peerConnection.setLocalDescription(WebRtcEngine.this, sdp);
                    events.onLocalDescription(sdp);
                }
            }
        });
    }

    @Override
    public void onSetSuccess() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // onSetSuccess also fires for the local set. Candidates are flushed only once a
                // remote description exists, and the queue is then cleared so none is added twice.
                if (peerConnection != null && peerConnection.getRemoteDescription() != null) {
                    for (IceCandidate candidate : queuedCandidates) {
                        peerConnection.addIceCandidate(candidate);
                    }
                    queuedCandidates.clear();
                }
            }
        });
    }

    @Override
    public void onCreateFailure(String error) {
        events.onPeerConnectionError("createSDP error: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        events.onPeerConnectionError("setSDP error: " + error);
    }

    // PeerConnection.Observer
    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Local candidates go straight to the events for signalling and are not queued.
        events.onIceCandidate(candidate);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        Logger.info(TAG, "ICE state " + state);
        // Other states, such as checking or closed, are only logged.
        if (state == PeerConnection.IceConnectionState.CONNECTED) {
            events.onIceConnected();
        } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
            events.onIceDisconnected();
        } else if (state == PeerConnection.IceConnectionState.FAILED) {
            events.onPeerConnectionError("ICE connection failed.");
        }
    }

    @Override
    public void onAddStream(final MediaStream stream) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                remoteStream = stream;
                for (AudioTrack track : stream.audioTracks) {
                    // New remote audio tracks follow the most recent remoteAudio setting.
                    track.setEnabled(remoteAudio);
                }
                // Only a stream with exactly one video track is rendered; audio calls have no
                // remote renderer.
                if (remoteRender != null && stream.videoTracks.size() == 1) {
                    stream.videoTracks.get(0).addRenderer(new VideoRenderer(remoteRender));
                }
            }
        });
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing the reference keeps setEnabled from touching the removed stream's
                // tracks.
                remoteStream = null;
            }
        });
    }

    /**
     * The remaining observer callbacks are ignored.
     */
    @Override
    public void onSignalingChange(PeerConnection.SignalingState state) {
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
    }

    @Override
    public void onDataChannel(DataChannel channel) {
    }

    @Override
    public void onRenegotiationNeeded() {
    }
}
