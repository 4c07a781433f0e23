/*
 * Finishes ProtocolActivity without calling setResult, so the caller receives the default
 * RESULT_CANCELED.
 */
package com.soltavan.roundball.activity.mine;

import android.view.View;

/**
 * Leaves the terms page without agreeing: the caller gets no RESULT_OK.
 */
class CancelProtocolListener implements View.OnClickListener {
    final ProtocolActivity activity;

    CancelProtocolListener(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
