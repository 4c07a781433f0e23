/*
 * Fixed Wi-Fi-done notice built on ConfirmDialog2. The caller supplies only the button listeners;
 * the labels always come from the shared confirm and cancel strings.
 */
package com.soltavan.roundball.view.dialog;

import android.content.Context;
import android.view.View;

import com.soltavan.roundBall.R;

/**
 * Tells the user that the Wi-Fi set-up finished, with confirm and cancel buttons whose
 * listeners come from the caller.
 */
public class WifiConfigHelper extends ConfirmDialog2 {
    /**
     * Kept so the button labels can be looked up when the listeners are set later.
     */
    private final Context context;

    public WifiConfigHelper(Context context) {
        super(context);
        this.context = context;
        setMessage(R.string.view_wifi_config_ok);
        setCancelable(false);
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        setPositiveButton(context.getString(R.string.confirm), listener);
    }

    public void setOnNegativeClickListener(View.OnClickListener listener) {
        setNegativeButton(context.getString(R.string.cancel), listener);
    }
}
