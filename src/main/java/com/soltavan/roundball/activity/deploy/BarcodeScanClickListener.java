package com.soltavan.roundball.activity.deploy;

import android.view.View;

/**
 * Click listener that has the owning BarcodeScan3Activity run its openAppSettings method on every
 * click.
 */
class BarcodeScanClickListener implements View.OnClickListener {
    
    final BarcodeScan3Activity activity;
    
    BarcodeScanClickListener(BarcodeScan3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppSettings();
    }
    
}
