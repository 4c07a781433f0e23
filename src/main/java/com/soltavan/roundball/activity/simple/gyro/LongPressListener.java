/*
 * On a long press, starts a new background thread running the button's LongPressRunnable and
 * returns true to consume the event.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class LongPressListener implements View.OnLongClickListener {

	final LongClickButton longClickButton;

    LongPressListener(LongClickButton button) {
        this.longClickButton = button;
    }

    @Override
    public boolean onLongClick(View v) {
        new Thread(longClickButton.new LongPressRunnable()).start();
        return true;
    }
}
