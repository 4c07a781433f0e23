/*
 * Event-bus listener that takes the phone_number string list from a message's data bundle, passes
 * it to PhoneAddActivity.handleCheckResult, and only then closes the loading dialog.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import lib.common.base.event.EventBus2;
import app.core.base.util.LoadingDialog;

import java.util.ArrayList;

class PhoneAddNumbersListener implements EventBus2.EventListener {
    
    final PhoneAddActivity activity;
    
    PhoneAddNumbersListener(PhoneAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        final ArrayList<String> numbers = message.getData().getStringArrayList("phone_number");
        activity.handleCheckResult(numbers);
        LoadingDialog.dismiss();
    }
}
