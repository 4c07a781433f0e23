// Stand-in for the native WebRTC engine (org.webrtc.PeerConnectionFactory of io.pristine:libjingle,
// whose native library cannot load outside an Android VM), used by RtcEngine.create on other VMs.
// It makes a minimal offer or answer, hands out one loopback host candidate, accepts the remote
// description and candidates, and reports the connection as up once both descriptions exist.
package com.soltavan.roundball.rtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

class JvmRtcEngine implements RtcEngine {
    private PeerConnectionClient.PeerConnectionEvents events;
    private boolean video;
    private SessionDescription local;
    private SessionDescription remote;
    private boolean connected;

    @Override
    public void createPeerConnection(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender,
                                     PeerConnectionClient.PeerConnectionEvents events) {
        this.events = events;
        this.video = remoteRender != null;
    }

    private void createDescription(SessionDescription.Type type) {
        String sdp = "v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n"
                + (video ? "m=video 9 UDP/TLS/RTP/SAVPF 100\r\na=rtpmap:100 VP8/90000\r\n" : "");
        local = new SessionDescription(type, sdp);
        events.onLocalDescription(local);
        // This is one fixed loopback host candidate. WebRTC gathers candidates from the device's
        // network interfaces, and with STUN or TURN servers it also gathers reflexive and relay
        // candidates.
        events.onIceCandidate(new IceCandidate("audio", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        checkConnected();
    }

    @Override
    public void createOffer() {
        createDescription(SessionDescription.Type.OFFER);
    }

    @Override
    public void createAnswer() {
        if (remote == null) {
            events.onPeerConnectionError("createSDP error: no remote offer");
            return;
        }
        createDescription(SessionDescription.Type.ANSWER);
    }

    @Override
    public void setRemoteDescription(SessionDescription sdp) {
        remote = sdp;
        checkConnected();
    }

    /**
     * Remote candidates are dropped here. A WebRTC peer connection would run connectivity checks
     * on them before it reports the connection as up.
     */
    @Override
    public void addIceCandidate(IceCandidate candidate) {
    }

    private void checkConnected() {
        if (!connected && local != null && remote != null) {
            connected = true;
            events.onIceConnected();
        }
    }

    @Override
    public void setEnabled(boolean localAudio, boolean localVideo, boolean remoteAudio) {
    }

    @Override
    public void setVideoRunning(boolean running) {
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void getStats() {
        events.onPeerConnectionStatsReady(new StatsReport[0]);
    }

    @Override
    public void close() {
        connected = false;
    }
}
