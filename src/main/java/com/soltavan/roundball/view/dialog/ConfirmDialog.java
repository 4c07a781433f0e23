/*
 * Builds a bottom confirmation panel: a grey message, a red confirm row and a cancel row. Both
 * rows close the dialog before anything else. The confirm row then passes its own view to the
 * caller's listener, so the listener can check the row id.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;

/**
 * Confirmation at the bottom of the screen: a message, the confirm row and a cancel row. The
 * confirm row has the id commDel_txt_select2 and is passed to the caller's click listener.
 */
public class ConfirmDialog {
    /**
     * Package-visible fields that other classes in this package can reach.
     */
    final Dialog dialog;
    final TextView messageText;

    public ConfirmDialog(Context context, String message, View.OnClickListener listener) {
        this(context, message, context.getString(R.string.confirm), listener);
    }

    /**
     * Package-private constructor that takes a confirm label other than the default resource
     * string.
     */
    ConfirmDialog(Context context, String message, String confirm, View.OnClickListener listener) {
        LinearLayout panel = DialogViews.panel(context);
        dialog = DialogViews.dialog(context, panel, true);
        messageText = DialogViews.text(context, 14, 0xff999999);
        messageText.setText(message);
        panel.addView(messageText);
        // The caller's listener receives this row as v, with id commDel_txt_select2.
        TextView confirmRow = DialogViews.row(panel, dialog, confirm, R.id.commDel_txt_select2, listener);
        confirmRow.setTextColor(0xffff3b30);
        DialogViews.row(panel, dialog, context.getString(R.string.cancel), View.NO_ID, null);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
