package com.soltavan.roundball.activity.contacts;

import android.view.View;

import com.soltavan.roundball.activity.login.SelectPlaceActivity;

import app.core.base.util.ActivityNavigator;

/**
 * Click listener that starts SelectPlaceActivity for a result through ActivityNavigator, using
 * request code 1000 to identify that result.
 */
class PhoneAddPlaceClickListener implements View.OnClickListener {
    
    final PhoneAddActivity activity;
    
    PhoneAddPlaceClickListener(PhoneAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startForResult(activity.thisActivity, SelectPlaceActivity.class, 1000);
    }
}
