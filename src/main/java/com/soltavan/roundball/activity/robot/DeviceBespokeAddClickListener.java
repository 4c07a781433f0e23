/*
 * Opens the appointment editor under request code 1000, like an edit does, but with no
 * intent_bean2 appointment attached. The robot is always passed; the intent string only when it is
 * non-empty.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.base.util.ActivityNavigator;

/**
 * 跳转到预约模式创建界面
 */
class DeviceBespokeAddClickListener implements View.OnClickListener {
    final DeviceBespokeActivity activity;

    DeviceBespokeAddClickListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        if (!TextUtils.isEmpty(activity.intentStr)) bundle.putString("intent_str", activity.intentStr);
        ActivityNavigator.startActivityForResult(activity.thisActivity, DeviceBespokeAddActivity.class, bundle, 1000);
    }
}
