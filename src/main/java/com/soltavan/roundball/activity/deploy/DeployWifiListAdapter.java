/*
 * Shows the SSID of each scan result in one row and passes a tap on a row to the listener given at
 * construction, together with the row's position and its scan result; the base adapter supplies
 * the row view and the item for each position.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;

import com.soltavan.roundBall.R;

import app.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * Scanned networks by name; tapping one hands it to the listener.
 */
class DeployWifiListAdapter extends BaseListAdapter<ScanResult> {
    final DeploySelectWifiActivity activity;
    final OnItemClickListener<ScanResult> listener;

    DeployWifiListAdapter(DeploySelectWifiActivity activity, Context context, List<ScanResult> results, int layoutId,
                          OnItemClickListener<ScanResult> listener) {
        super(context, results, layoutId);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void bindView(final int position, View view, final ScanResult item) {
        setText(view, R.id.deployWifi_txt_name, item.SSID);
        // The lambda captures this row's position and item, and a recycled view is given a new
        // listener on every bind, so a tap always reports the row as it was last bound.
        view.setOnClickListener(v -> listener.onItemClick(position, item, v));
    }
}
