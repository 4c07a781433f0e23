/*
 * Handles the title bar's left button: it sets the shared static closeRequested flag and then
 * finishes the activity through BaseActivity's close sequence.
 */
package com.soltavan.roundball.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CloseActivity activity;

    BackClickListener(CloseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeRequested = true;
        activity.finish();
    }
}
