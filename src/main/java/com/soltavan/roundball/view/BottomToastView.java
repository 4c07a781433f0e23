/*
 * A TextView that hides itself through a posted Runnable; each show replaces the text and restarts
 * the timer.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Message strip at the bottom of a screen: show(text) makes it visible for two seconds.
 */
public class BottomToastView extends TextView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            // GONE, so the hidden strip gives up its layout space.
            setVisibility(GONE);
        }
    };

    public BottomToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int textRes) {
        show(getResources().getString(textRes));
    }

    public void show(String text) {
        setText(text);
        setVisibility(VISIBLE);
        // The pending hide is removed first, so the two seconds count from the latest show, not
        // the first.
        removeCallbacks(hide);
        postDelayed(hide, 2000);
    }
}
