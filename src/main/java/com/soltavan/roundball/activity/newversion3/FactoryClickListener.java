/*
 * Opens BootActivity from the owning AddNewDevicesActivity when a factory row is clicked. It
 * passes intent type 0, the row's model as intent_str and an empty intent_str3.
 */
package com.soltavan.roundball.activity.newversion3;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.activity.deploy.BootActivity;

import app.core.base.util.ActivityNavigator;

class FactoryClickListener implements FactoryAdapter.OnItemClickListener {
    final AddNewDevicesActivity activity;

    FactoryClickListener(AddNewDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, FactoryInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", 0);
        bundle.putString("intent_str", info.getModel());
        bundle.putString("intent_str3", "");
        ActivityNavigator.start(activity.thisActivity, BootActivity.class, bundle);
    }
}
