/*
 * Passes the title and listener straight to ConfirmDialog, then recolours the inherited
 * messageText dark grey, which the base constructor must already have created.
 */
package com.soltavan.roundball.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * Bottom list with a title line, a confirm row (commDel_txt_select2, passed to the listener) and
 * a cancel row.
 */
public class ListDialog extends ConfirmDialog {
    public ListDialog(Context context, String title, View.OnClickListener listener) {
        super(context, title, listener);
        messageText.setTextColor(0xff333333);
    }
}
