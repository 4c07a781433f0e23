/*
 * Switches the phone's audio into call mode and back. start saves the current mode, speakerphone
 * and mic-mute settings, takes transient audio focus on the voice-call stream, sets communication
 * mode with the earpiece and an unmuted mic, then runs onReady. stop puts the three saved settings
 * back and gives up focus. The started flag pairs them: a second start does not overwrite the
 * saved values, and stop before start does nothing.
 */
package com.soltavan.roundball.rtc;

import android.content.Context;
import android.media.AudioManager;

import app.core.base.util.Logger;

/**
 * Audio routing of a call: voice-call mode and earpiece or speaker while the call runs, the
 * phone's earlier settings again afterwards.
 */
class AudioRouter {
    private final AudioManager audioManager;
    private final Runnable onReady;
    private boolean started;
    private int savedMode;
    private boolean savedSpeaker;
    private boolean savedMicMute;

    private AudioRouter(Context context, Runnable onReady) {
        // The application context is used, so the router holds no reference to an Activity.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.onReady = onReady;
    }

    /** onReady (may be null) runs once the call's routing is in place. */
    static AudioRouter create(Context context, Runnable onReady) {
        return new AudioRouter(context, onReady);
    }

    void start() {
        // Without this guard, a second start would save the call settings as the earlier ones, and
        // stop would then restore call mode.
        if (started) {
            return;
        }
        started = true;
        savedMode = audioManager.getMode();
        savedSpeaker = audioManager.isSpeakerphoneOn();
        savedMicMute = audioManager.isMicrophoneMute();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMicrophoneMute(false);
        Logger.info("AudioRouter", "call audio started");
        // onReady runs synchronously on the caller's thread, after routing is set.
        if (onReady != null) {
            onReady.run();
        }
    }

    /**
     * Not tracked: stop restores the saved speakerphone state whatever this last set.
     */
    void setSpeakerOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    void stop() {
        if (!started) {
            return;
        }
        started = false;
        audioManager.setSpeakerphoneOn(savedSpeaker);
        audioManager.setMicrophoneMute(savedMicMute);
        audioManager.setMode(savedMode);
        // Passing null matches the null listener given to requestAudioFocus.
        audioManager.abandonAudioFocus(null);
    }
}
