/*
 * Click handler for BarcodeWriteActivity that passes all of the work to its submitInput method.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class WriteConfirmClickListener implements View.OnClickListener {
    final BarcodeWriteActivity activity;

    WriteConfirmClickListener(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitInput();
    }
}
