/*
 * Click handler that closes the owning TctCopyActivity by calling finish, whichever view raised
 * the click.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final TctCopyActivity activity;

    BackClickListener2(TctCopyActivity tctCopyActivity) {
        this.activity = tctCopyActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
