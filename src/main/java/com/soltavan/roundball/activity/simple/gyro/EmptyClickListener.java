/*
 * Click handler with an empty body, so clicks on a view it is attached to do nothing.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final TctCopyActivity activity;

    EmptyClickListener(TctCopyActivity tctCopyActivity) {
        this.activity = tctCopyActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
