/*
 * Dialog button handler that dismisses the dialog and then ends the process with System.exit(1);
 * the stored FatalErrorDialogTask is never read.
 */
package com.soltavan.roundball.rtc;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final FatalErrorDialogTask fatalTask;

    ExitDialogListener(FatalErrorDialogTask fatalErrorDialogTask) {
        this.fatalTask = fatalErrorDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(1);
    }
}
