/*
 * Watches the SSID field of DeployWriteWifiActivity. Only afterTextChanged does any work, so the
 * title's right button is checked again after every edit, including pastes and deletions.
 */
package com.soltavan.roundball.activity.deploy;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The title's confirm button is enabled only while the field holds text.
 */
class TextChangeWatcher implements TextWatcher {
    final DeployWriteWifiActivity activity;

    TextChangeWatcher(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty checks only the length, so a field that holds only spaces still
        // enables the button.
        activity.titleView.setRightBtnEnable(!TextUtils.isEmpty(s.toString()));
    }
}
