/*
 * Click handler that opens the system image picker for the QR-scan activity.
 */
package com.soltavan.roundball.activity.zcopy;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Album button: pick a QR picture, read back in onActivityResult under 100.
 */
class MsgRecord implements View.OnClickListener {
    final RobotAddDevice3Activity activity;

    MsgRecord(RobotAddDevice3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_PICK on the external images content URI lets the user choose a stored picture.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
    }
}
