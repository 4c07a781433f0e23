/*
 * Click handler that only calls saveName on the given EditNameActivity.
 */
package com.soltavan.roundball.activity.mine;

import android.view.View;

/**
 * Title "save" button: stores the typed nickname.
 */
class SaveNameClickListener implements View.OnClickListener {
    final EditNameActivity activity;

    SaveNameClickListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveName();
    }
}
