/*
 * Keeps at most one ProgressDialog in a static field. Every show variant ends in the four-argument
 * show, which first closes the current dialog; dismiss() closes it and clears the field.
 */
package app.core.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.soltavan.roundBall.R;

/**
 * The one progress dialog of the app: show() replaces a dialog still open, dismiss() closes it.
 * Call both on the main thread.
 */
public class LoadingDialog {

    /**
     * Holds the dialog, and with it the context it was built on, until dismiss() runs.
     */
    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, context.getString(R.string.process_loading), false, false);
    }

    public static void show(Context context, int messageId, boolean cancelable) {
        show(context, context.getString(messageId), cancelable, false);
    }

    public static void show(Context context, String message, boolean cancelable) {
        show(context, message, cancelable, false);
    }

    /** Shows message; cancelable lets the back key close it, cancelOnTouchOutside a touch outside. */
    public static void show(Context context, String message, boolean cancelable,
                            boolean cancelOnTouchOutside) {
        // Closed before the check below, so a finishing activity is left with no dialog at all.
        dismiss();
        // A finishing activity gets no new dialog; a non-Activity context skips this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The activity's window is already gone, and the dialog with it.
        }
        // Cleared even when dismissing failed, so the next show() starts fresh.
        dialog = null;
    }
}
