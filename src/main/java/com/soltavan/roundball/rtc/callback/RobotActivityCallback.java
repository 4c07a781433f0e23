/*
 * The panel only reports: each button, toggle, drive gesture and camera gesture becomes one call
 * here, and what reaches the robot is decided by the implementing screen.
 */
package com.soltavan.roundball.rtc.callback;

import app.protocol.ControllerCommand;

/**
 * What the robot control panel (RobotControlFragment) asks of the screen that hosts it.
 */
public interface RobotActivityCallback {
    void onBackClick();

    void onCleanClick();

    void onElectricClick();

    void onStopClick();

    void setMute(boolean muted);

    void setLowSpeed(boolean lowSpeed);

    /** type is the clean mode picked in CleanModeView. */
    void setCleanMode(int type);

    /** Drives the robot; MOVE_STOP stops it. */
    void sendMoveCommand(ControllerCommand command);

    /** Tilts the robot's camera. */
    void sendCameraCommand(ControllerCommand command);
}
