/*
 * Closes the dialog before acting. Row 0 calls takePhoto, and every other index, not only 1, calls
 * openGallery.
 */
package com.soltavan.roundball.activity.mine;

import android.content.DialogInterface;

/**
 * Picture source chosen in the dialog: row 0 takes a photo, row 1 opens the gallery.
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
    final LogoActivity activity;

    PhotoSourceListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.takePhoto();
        } else {
            activity.openGallery();
        }
    }
}
