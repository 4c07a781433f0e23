/*
 * A singleton that wraps one MediaActionSound. The shutter sound is loaded once, when the instance
 * is first requested, and every play() reuses it.
 */
package com.soltavan.roundball.rtc.util;

import android.media.MediaActionSound;

/**
 * Plays the camera shutter sound when the user takes a photo of the robot's video.
 */
public class RobotSoundPlayer {
    private static RobotSoundPlayer instance;
    private final MediaActionSound sound = new MediaActionSound();

    private RobotSoundPlayer() {
        // Loading ahead keeps the first play() from waiting on the load.
        sound.load(MediaActionSound.SHUTTER_CLICK);
    }

    public static synchronized RobotSoundPlayer getInstance() {
        if (instance == null) {
            instance = new RobotSoundPlayer();
        }
        return instance;
    }

    public void play() {
        sound.play(MediaActionSound.SHUTTER_CLICK);
    }
}
