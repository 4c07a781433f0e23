/*
 * Shows a confirm dialog asking the user to keep waiting for the code. The wait button has no
 * listener, and the back button finishes PwdCodeActivity through DialogBackListener, which reaches
 * the activity via this listener.
 */
package com.soltavan.roundball.activity.login;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

class ShowWaitDialogListener implements View.OnClickListener {

    final PwdCodeActivity activity;

    ShowWaitDialogListener(PwdCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new ConfirmDialog2(activity.thisActivity)
                .setMessage(R.string.dialog_wait_code)
                .setPositiveButton(activity.getString(R.string.wait), null)
                .setNegativeButton(activity.getString(R.string.back), new DialogBackListener(this))
                .show();
    }

}
