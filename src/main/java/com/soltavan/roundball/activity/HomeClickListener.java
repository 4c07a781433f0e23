/*
 * Close button handler. It starts homeActivityClass with CLEAR_TOP, which removes the screens
 * above an existing home instance, and resets closeRequested so later screens leave out the close
 * button.
 */
package com.soltavan.roundball.activity;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final CloseActivity activity;

    HomeClickListener(CloseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.thisActivity,
                activity.homeActivityClass).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.closeRequested = false;
    }
}
