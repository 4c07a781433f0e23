/*
 * An abstract contract between the host screen and a concrete robot panel. The host pushes the
 * contact, the orientation, the gyro mode and the speed mode, and forwards raw touches. Subclasses
 * decide how to render all of this and when to react to it.
 */
package com.soltavan.roundball.rtc.robot;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.soltavan.roundball.model.Contact;

/**
 * Control panel shown over a robot's video. The host screen drives it through these methods; its
 * controls stay still until the robot's status is shown (onShowStatus).
 */
public abstract class RobotBaseFragment extends Fragment {
    /** Set once the robot's status is shown; until then showing and hiding do nothing. */
    protected boolean isStatusShown = false;

    public abstract void setContact(Contact contact);

    public abstract void setLandscape(boolean isLandscape);

    public abstract void setGyroMode(boolean isGyro);

    public abstract void setSpeedMode(boolean isLow);

    public abstract void onShowStatus();

    public abstract void showControls();

    public abstract void hideControls();

    /** The host's touches; true when the panel used the event. */
    public abstract boolean dispatchTouch(MotionEvent event);
}
