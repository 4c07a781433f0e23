/*
 * Closes any open dialogs before closeActivity, so they are gone before the screen closes.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class BarcodeScan3ExitListener implements View.OnClickListener {
    final BarcodeScan3Activity activity;

    BarcodeScan3ExitListener(BarcodeScan3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialogs();
        activity.closeActivity();
    }
}
