/*
 * Click handler that closes the owning TctAddActivity through finish, ignoring which view was
 * clicked.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final TctAddActivity activity;

    CloseClickListener2(TctAddActivity tctAddActivity) {
        this.activity = tctAddActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
