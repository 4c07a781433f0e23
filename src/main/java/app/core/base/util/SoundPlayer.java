/*
 * Plays raw sound resources through one MediaPlayer held by a single shared instance. Every play()
 * first stops and releases whatever is playing, and a completion listener releases the player when
 * its sound ends, so at most one player exists at a time. All reads and writes of the player field
 * go through synchronized methods of that one instance.
 */
package app.core.base.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one raw sound at a time; a new play() stops the previous one.
 */
public class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();

    private MediaPlayer player;

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the raw resource rawRes. Returns false when it cannot be played.
     */
    public synchronized boolean play(Context context, int rawRes) {
        // Releasing the previous player first keeps only one sound playing and frees its resources
        // before a new player is created.
        stop();
        try {
            player = MediaPlayer.create(context, rawRes);
        } catch (RuntimeException e) {
            Log.w("SoundPlayer", "cannot create player", e);
            player = null;
        }
        if (player == null) {
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The listener only forwards to release(), which checks that this player is still
                // the current one.
                release(mp);
            }
        });
        player.start();
        return true;
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                // MediaPlayer.stop() throws IllegalStateException in states where it cannot stop;
                // catching it lets release() and clearing the field still happen.
                player.stop();
            } catch (IllegalStateException e) {
                Log.w("SoundPlayer", "stop", e);
            }
            player.release();
            player = null;
        }
    }

    private synchronized void release(MediaPlayer mp) {
        // A completion may arrive for a player that play() or stop() has already released and
        // replaced, so only the current player is released here.
        if (player == mp) {
            player.release();
            player = null;
        }
    }
}
