/*
 * Finishes PwdAccountActivity when the back view it is attached to is clicked.
 */
package com.soltavan.roundball.activity.login;

import android.view.View;

class PwdAccountBackListener implements View.OnClickListener {

    final PwdAccountActivity activity;

    PwdAccountBackListener(PwdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
