/*
 * Click handler that closes the power statistics screen it was created for, whichever view was
 * clicked.
 */
package com.soltavan.roundball.activity.socket;

import android.view.View;
import android.view.View.OnClickListener;

class PowerStatisticClickListener implements OnClickListener {
    final PowerStatisticActivity activity;

    PowerStatisticClickListener(PowerStatisticActivity powerStatisticActivity) {
        this.activity = powerStatisticActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
