/*
 * Dialog button handler that only dismisses its dialog; the held TctAddActivity is not used and
 * the button index is ignored.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final TctAddActivity activity;

    DismissDialogListener2(TctAddActivity tctAddActivity) {
        this.activity = tctAddActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
