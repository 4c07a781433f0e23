/*
 * Wraps an RtcEngine behind a single-thread executor. init creates the engine on that thread, and
 * every later request goes through execute, which queues it after all earlier ones and drops it
 * while the engine is null. Results and errors reach the PeerConnectionEvents given to init. close
 * cancels statistics, clears the shared instance, queues the engine's shutdown and then refuses
 * new work. A call therefore needs init before the other requests, and one client serves one call.
 */
package com.soltavan.roundball.rtc;

import android.content.Context;
import android.opengl.EGLContext;

import com.soltavan.roundball.rtc.signaling.CallSession;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.base.util.Logger;

/**
 * Peer connection of one call. Every request runs in order on one background thread, and the
 * results arrive at {@link PeerConnectionEvents} on that thread, so the screens post them to the
 * UI thread themselves.
 */
public class PeerConnectionClient {
    private static final String TAG = "PeerConnectionClient";
    /**
     * Shared client returned by getInstance; create replaces it, and close clears it only if it is
     * still this object.
     */
    private static PeerConnectionClient instance;

    /**
     * One thread, so requests run in submission order and the engine is only touched from that
     * thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Null until init's work succeeds and again after close; execute drops requests while it is
     * null.
     */
    private RtcEngine engine;
    private PeerConnectionEvents events;
    private VideoRenderer.Callbacks localRender;
    private Timer statsTimer;
    /**
     * Media switches kept on the caller's side, so toggleMute can flip audio without knowing the
     * video or remote settings; applyMedia sends a snapshot of all three.
     */
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    /**
     * Stored as muted, while the engine receives the opposite value: remoteAudioMuted true sends
     * remote audio false.
     */
    private boolean remoteAudioMuted = false;

    /** Media settings a call screen keeps for its calls. */
    public static class PeerConfig {
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean tracing;
        public final boolean useCamera;
        public final boolean aecDump;
        public final int videoStartBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean cpuOveruseDetection;

        public PeerConfig(boolean videoCallEnabled, boolean loopback, boolean tracing, boolean useCamera,
                          boolean aecDump, int videoStartBitrate, String videoCodec,
                          boolean videoCodecHwAcceleration, int audioStartBitrate, String audioCodec,
                          boolean cpuOveruseDetection) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.useCamera = useCamera;
            this.aecDump = aecDump;
            this.videoStartBitrate = videoStartBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.cpuOveruseDetection = cpuOveruseDetection;
        }
    }

    /**
     * Results of the peer connection. The screens use two names for most events; each pair is one
     * event, and a screen overrides the name it uses.
     */
    public interface PeerConnectionEvents {
        /** The local offer or answer, to be sent to the other side. */
        void onLocalDescription(SessionDescription sdp);

        /** A local ICE candidate, to be sent to the other side. */
        void onIceCandidate(IceCandidate candidate);

        /**
         * Each long name forwards to a short one. The client calls only the long names, so
         * overriding either name receives the event, but overriding the long one means the short
         * one is never called.
         */
        default void onIceConnected() {
            onConnected();
        }

        default void onConnected() {
        }

        default void onIceDisconnected() {
            onDisconnected();
        }

        default void onDisconnected() {
        }

        default void onPeerConnectionClosed() {
            onPeerClosed();
        }

        default void onPeerClosed() {
        }

        default void onPeerConnectionStatsReady(StatsReport[] reports) {
            onStats(reports);
        }

        default void onStats(StatsReport[] reports) {
        }

        default void onPeerConnectionError(String description) {
            onError(description);
        }

        default void onError(String description) {
        }
    }

    /** The shared client, made on first use. */
    public static synchronized PeerConnectionClient getInstance() {
        // Made lazily under the class lock, so two threads asking at once get the same client.
        if (instance == null) {
            instance = new PeerConnectionClient();
        }
        return instance;
    }

    /** A new client, which becomes the shared one. */
    public static synchronized PeerConnectionClient create() {
        // Any previous client is not closed here; it stays usable by whoever still holds it.
        instance = new PeerConnectionClient();
        return instance;
    }

    /** Prepares the media engine; localRender shows the own camera in video calls. */
    public void init(final Context context, final EGLContext eglContext, VideoRenderer.Callbacks localRender,
                     PeerConnectionEvents events) {
        // Both are stored on the caller's thread before the engine work is queued, so that work
        // already sees the events listener when it reports a failure.
        this.localRender = localRender;
        this.events = events;
        // Submitted straight to the executor rather than through execute, because execute would
        // drop it while the engine is still null.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    engine = RtcEngine.create(context, eglContext, executor);
                } catch (RuntimeException e) {
                    Logger.error(TAG, "engine failed", e);
                    reportError("Failed to create peer connection factory: " + e.getMessage());
                }
            }
        });
    }

    /** Renderers are null for an audio call; a given local renderer replaces the one from init. */
    public void createPeerConnection(final VideoRenderer.Callbacks local, final VideoRenderer.Callbacks remote,
                                     final CallSession.CallInfo info) {
        execute(new Runnable() {
            @Override
            public void run() {
                // A null info throws here on the client thread; execute catches the exception and
                // reports it as a peer connection error.
                Logger.info(TAG, "createPeerConnection, initiator=" + info.initiator);
                // A null local renderer falls back to the one stored by init.
                engine.createPeerConnection(local != null ? local : localRender, remote, events);
            }
        });
    }

    public void createOffer() {
        execute(new Runnable() {
            @Override
            public void run() {
                engine.createOffer();
            }
        });
    }

    public void createAnswer() {
        execute(new Runnable() {
            @Override
            public void run() {
                engine.createAnswer();
            }
        });
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        execute(new Runnable() {
            @Override
            public void run() {
                engine.setRemoteDescription(sdp);
            }
        });
    }

    public void addRemoteIceCandidate(final IceCandidate candidate) {
        execute(new Runnable() {
            @Override
            public void run() {
                engine.addIceCandidate(candidate);
            }
        });
    }

    /** Switches the own microphone and camera on or off, and mutes the other side if asked. */
    public void setMediaEnabled(boolean audio, boolean video, boolean remoteAudioMuted) {
        this.audioEnabled = audio;
        this.videoEnabled = video;
        this.remoteAudioMuted = remoteAudioMuted;
        applyMedia();
    }

    /** The audio screen's name for {@link #setMediaEnabled}. */
    public void setMuted(boolean audio, boolean video, boolean remoteAudioMuted) {
        setMediaEnabled(audio, video, remoteAudioMuted);
    }

    public void toggleMute() {
        // Flips only the microphone; camera and remote audio keep their last values.
        audioEnabled = !audioEnabled;
        applyMedia();
    }

    private void applyMedia() {
        // Snapshots the fields before queuing, so each request carries the values from its own
        // call: two quick toggleMute calls starting from true queue false and then true.
        final boolean audio = audioEnabled;
        final boolean video = videoEnabled;
        final boolean remoteAudio = !remoteAudioMuted;
        execute(new Runnable() {
            @Override
            public void run() {
                engine.setEnabled(audio, video, remoteAudio);
            }
        });
    }

    public void switchCamera() {
        execute(new Runnable() {
            @Override
            public void run() {
                engine.switchCamera();
            }
        });
    }

    /** The screen went to the background: the camera stops. */
    public void pause() {
        setVideoRunning(false);
    }

    public void resume() {
        setVideoRunning(true);
    }

    private void setVideoRunning(final boolean running) {
        execute(new Runnable() {
            @Override
            public void run() {
                engine.setVideoRunning(running);
            }
        });
    }

    /** Starts (or stops) reporting statistics every periodMs. */
    public synchronized void enableStatsEvents(boolean enable, int periodMs) {
        // Any running timer is cancelled first, so calling again with a new period replaces the
        // old schedule instead of adding a second one.
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        if (!enable) {
            return;
        }
        // Daemon timer, so it never keeps the process alive. Its tick only queues getStats, which
        // then runs on the client thread like every other request.
        statsTimer = new Timer(TAG + "-stats", true);
        // Starts at once and repeats every periodMs; a period of 0 or less makes Timer.schedule
        // throw IllegalArgumentException.
        statsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                execute(new Runnable() {
                    @Override
                    public void run() {
                        engine.getStats();
                    }
                });
            }
        }, 0, periodMs);
    }

    /** The audio screen's name for {@link #enableStatsEvents}. */
    public void scheduleRetry(boolean enable, int periodMs) {
        enableStatsEvents(enable, periodMs);
    }

    /** Ends the call's media; the client cannot be used afterwards. */
    public void close() {
        // The timer stops first, so no getStats requests are queued after the close request.
        enableStatsEvents(false, 0);
        synchronized (PeerConnectionClient.class) {
            // Cleared only while this is still the shared client, so closing an older client does
            // not drop a newer one made by create.
            if (instance == this) {
                instance = null;
            }
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // Runs after every request already queued; once engine is null, execute drops
                // anything that would run after it.
                engine.close();
                engine = null;
                if (events != null) {
                    events.onPeerConnectionClosed();
                }
            }
        });
        // shutdown still lets the queued close work finish, but from now on execute queues
        // nothing.
        executor.shutdown();
    }

    /** Runs the request on the client thread once the engine exists; later ones are dropped. */
    private void execute(final Runnable request) {
        // After close nothing new is queued; without this check the executor would reject the
        // request with RejectedExecutionException.
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked when the request runs, not when it is queued, so requests made right
                // after init wait behind the engine creation and then see the engine.
                if (engine == null) {
                    Logger.warn(TAG, "no engine, request dropped");
                    return;
                }
                // A failing request is logged and reported through onPeerConnectionError, and the
                // thread keeps serving later requests.
                try {
                    request.run();
                } catch (RuntimeException e) {
                    Logger.error(TAG, "request failed", e);
                    reportError(e.getMessage());
                }
            }
        });
    }

    private void reportError(String description) {
        // Without an events listener the failure is only logged by the caller.
        if (events != null) {
            events.onPeerConnectionError(description);
        }
    }
}
