package com.soltavan.roundball.activity.deploy;

import android.view.View;

/**
 * Click listener for BarcodeScan3Activity whose click handler does nothing, so clicks on its view
 * trigger no action.
 */
class BarcodeScanNoOpClickListener implements View.OnClickListener {
    
    final BarcodeScan3Activity activity;
    
    BarcodeScanNoOpClickListener(BarcodeScan3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
    
}
