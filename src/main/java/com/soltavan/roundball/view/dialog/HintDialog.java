/*
 * Message dialog built from ConfirmDialog2 with its button row cut to one button.
 */
package com.soltavan.roundball.view.dialog;

import android.content.Context;

/**
 * Notice with a message and a single OK button.
 */
public class HintDialog extends ConfirmDialog2 {
    public HintDialog(Context context) {
        super(context);
        setOneButton();
    }
}
