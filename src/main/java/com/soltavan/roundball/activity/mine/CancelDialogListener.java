/*
 * Only dismisses the dialog and starts neither takePhoto nor openGallery, so the current picture
 * stays as it is.
 */
package com.soltavan.roundball.activity.mine;

import android.content.DialogInterface;

/**
 * Cancel button of the picture source dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final LogoActivity activity;

    CancelDialogListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
