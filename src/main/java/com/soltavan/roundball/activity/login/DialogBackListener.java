/*
 * When the wait-for-code dialog's back button is pressed, finishes PwdCodeActivity, which it
 * reaches through the owning listener.
 */
package com.soltavan.roundball.activity.login;

import android.view.View;

class DialogBackListener implements View.OnClickListener {

    final ShowWaitDialogListener owner;

    DialogBackListener(ShowWaitDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.finish();
    }

}
