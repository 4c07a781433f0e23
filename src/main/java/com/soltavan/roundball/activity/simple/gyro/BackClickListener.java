/*
 * Click handler that closes the TemperaCtrlModelActivity it was built with by calling finish on
 * it, doing nothing else.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TemperaCtrlModelActivity activity;

    BackClickListener(TemperaCtrlModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
