/*
 * Only finishes ProtocolActivity and sets no result, so a caller waiting for one receives
 * RESULT_CANCELED.
 */
package com.soltavan.roundball.activity.mine;

import android.view.View;

/**
 * Closes the terms page opened for reading.
 */
class CloseProtocolListener implements View.OnClickListener {
    final ProtocolActivity activity;

    CloseProtocolListener(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
