/*
 * Builds a bottom menu with one or two choice rows and a cancel row, sharing one listener. Each
 * row closes the menu first and then hands its own view to the listener. The caller tells the
 * choices apart by the row ids.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;

/**
 * Bottom menu with one or two choices and a cancel row. The choices have the ids
 * moreSelect_txt_first and moreSelect_txt_second (left out when its text is null); a tap closes
 * the menu and goes to the listener.
 */
public class ConfirmDialog3 {
    private final Dialog dialog;
    private final TextView firstRow;

    public ConfirmDialog3(Context context, String first, String second, View.OnClickListener listener) {
        LinearLayout panel = DialogViews.panel(context);
        dialog = DialogViews.dialog(context, panel, true);
        // Always added, even when first is null, in which case the row shows no text.
        firstRow = DialogViews.row(panel, dialog, first, R.id.moreSelect_txt_first, listener);
        if (second != null) {
            DialogViews.row(panel, dialog, second, R.id.moreSelect_txt_second, listener);
        }
        // Null listener: cancel only closes the menu.
        DialogViews.row(panel, dialog, context.getString(R.string.cancel), View.NO_ID, null);
    }

    /** The first choice, e.g. to colour it. */
    public TextView getButton() {
        return firstRow;
    }

    public void show() {
        dialog.show();
    }
}
