/*
 * Click handler that closes the TctTimingActivity it was built with by calling finish, doing
 * nothing else.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final TctTimingActivity activity;

    FinishClickListener2(TctTimingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
