/*
 * When the dialog is dismissed, the progress callback is removed from the bound service binder. If
 * the service is not bound, serviceBinder is null and nothing is done.
 */
package com.soltavan.roundball.activity.mine;

import android.content.DialogInterface;

/**
 * Progress dialog closed: the screen stops following the download, which goes on in
 * UpdateService; the check button attaches it again.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final CheckVersionActivity activity;

    DismissListener(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.serviceBinder != null) {
            activity.serviceBinder.removeCallback();
        }
    }
}
