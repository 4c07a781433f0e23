/*
 * Shows a message dialog with a title and one button; OK only dismisses it, because no listener is
 * attached, and the caller gets no result back.
 */
package app.shared.base.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.soltavan.roundBall.R;

/**
 * Simple message dialogs for the sign-in screens.
 */
public class DialogHelper {

    /** Shows title and message with one OK button that closes the dialog. */
    public static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
