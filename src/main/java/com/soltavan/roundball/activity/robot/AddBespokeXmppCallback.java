/*
 * Handles the XMPP reply to a bespoke request from DeviceBespokeAddActivity and turns it into the
 * same finishIfColorValid call the cloud callbacks make.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.xmpp.callback.ResultCallback;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;

import app.core.base.util.LoadingDialog;

class AddBespokeXmppCallback implements ResultCallback<ParsedIQ> {
    final DeviceBespokeAddActivity activity;

    AddBespokeXmppCallback(DeviceBespokeAddActivity deviceBespokeAddActivity) {
        this.activity = deviceBespokeAddActivity;
    }

    @Override
    public void onResult(Boolean bool, ParsedIQ parsedIQ) {
        // The dialog is dismissed only while the activity is not already finishing.
        if (!this.activity.finishing) {
            LoadingDialog.dismiss();
        }
        // Success needs a true transport flag and a request_result of "1". The literal goes first
        // so that a missing value counts as failure instead of throwing.
        if (bool.booleanValue() && "1".equals(parsedIQ.getValue("request_result"))) {
            this.activity.finishIfColorValid(new int[]{1, 1}, 1);
        } else {
            this.activity.finishIfColorValid(new int[]{1, 0}, 1);
        }
    }
}
