/*
 * Click listener that closes the ShareDeviceActivity it holds; it sets no result itself, so the
 * caller gets RESULT_CANCELED unless one was set earlier.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;

class ShareDeviceCloseListener implements View.OnClickListener {

    final ShareDeviceActivity activity;

    ShareDeviceCloseListener(ShareDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
