/*
 * A started service that is never bound. Each start command first releases the current player,
 * then either builds a new looping player or stops the service. onDestroy releases the player too,
 * so no MediaPlayer outlives the service.
 */
package com.soltavan.roundball.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the call tones. A start intent with "playing" true plays the raw resource in "ringTone"
 * in a loop, replacing any tone already playing; "playing" false stops the tone and the
 * service, as does stopService.
 */
public class SoundService extends Service {
    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stopping first means a new start always replaces the old tone and never plays a second
        // player alongside it.
        stopTone();
        if (intent != null && intent.getBooleanExtra("playing", false)) {
            player = MediaPlayer.create(this, intent.getIntExtra("ringTone", 0));
            // create returns null when it fails. In that case no tone plays and the service stops
            // itself below.
            if (player != null) {
                player.setLooping(true);
                player.start();
                // START_NOT_STICKY means a killed process does not restart the tone.
                return START_NOT_STICKY;
            }
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopTone();
        super.onDestroy();
    }

    private void stopTone() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
