/*
 * Confirm handler of the manual Wi-Fi entry screen. It posts the typed network on the default
 * EventBus, then hides the keyboard and closes the screen.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.model.EventBean;

import de.greenrobot.event.EventBus;

/**
 * Hands the typed network to the deploy screen as event 2020.
 */
class DoneClickListener implements View.OnClickListener {
    final DeployWriteWifiActivity activity;

    DoneClickListener(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The SSID is read from the edit field at click time, so an empty field is sent on as an
        // empty string, not as null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_type", activity.wifiType);
        bundle.putString("intent_str", activity.ssidEdit.getText().toString());
        // Same event and keys as picking a scanned network.
        EventBus.getDefault().post(new EventBean(2020, bundle));
        activity.hideKeyboard();
        activity.finish();
    }
}
