/*
 * Repeats an action while the button stays held after a long press. A LongPressRunnable loop on
 * its own thread checks isPressed and posts the action to the UI thread.
 * setLongClickRepeatListener must be called to give the action and the interval; without it, the
 * loop posts nothing.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that keeps repeating an action every interval while it is held after a long press.
 */
public class LongClickButton extends Button {
    private LongClickRepeatListener repeatListener;
    /**
     * The interval is in milliseconds, as SystemClock.sleep expects.
     */
    private long intervalTime;

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the constructor used for XML layouts attaches the long-press handler.
        setOnLongClickListener(new LongPressListener(this));
    }

    void setLongClickRepeatListener(LongClickRepeatListener listener, long intervalTime) {
        this.repeatListener = listener;
        this.intervalTime = intervalTime;
    }

    /** Action repeated on the UI thread while the button stays pressed. */
    interface LongClickRepeatListener {
        void repeatAction();
    }

    /** Runs on its own thread and posts the action every interval until the button is released. */
    class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            while (isPressed()) {
                // The loop sleeps first, so the first repeat comes one interval after the long
                // press, not at once.
                SystemClock.sleep(intervalTime);
                // The button is checked again after the sleep, so a release during the wait posts
                // nothing more.
                if (isPressed() && repeatListener != null) {
                    post(() -> repeatListener.repeatAction());
                }
            }
        }
    }
}
