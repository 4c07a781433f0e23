/*
 * Finishes PwdCodeActivity on any click; setupContent sets it as the title view's left button.
 */
package com.soltavan.roundball.activity.loginaws;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(PwdCodeActivity activity) {
        this.activity = activity;
    }

    final PwdCodeActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
