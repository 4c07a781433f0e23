/*
 * Wraps a ProgressDialog so callers can chain setMessage(...).create() before show(). create()
 * does nothing beyond returning this. The remaining methods pass straight through to the
 * ProgressDialog.
 */
package com.soltavan.roundball.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress dialog with a spinner and a message, shown while a download runs.
 */
public class CallStateListener {
    private final ProgressDialog dialog;

    public CallStateListener(Context context) {
        dialog = new ProgressDialog(context);
        // Taps outside do not close the dialog; it closes only through dismiss() or the dialog's
        // own cancel handling.
        dialog.setCanceledOnTouchOutside(false);
    }

    public CallStateListener setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public CallStateListener create() {
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
