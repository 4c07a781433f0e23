/*
 * Starts XmlActivity with intent_type set to the ordinal of XmlPage.ALEXA. The page is picked by
 * its position in the enum, so reordering XmlPage changes which page opens.
 */
package com.soltavan.roundball.activity.mine;

import android.os.Bundle;
import android.view.View;

import app.core.base.util.ActivityNavigator;

/**
 * Opens the Alexa instructions page.
 */
class AlexaClickListener implements View.OnClickListener {
    final ThreeActivity activity;

    AlexaClickListener(ThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putInt("intent_type", XmlActivity.XmlPage.ALEXA.ordinal());
        ActivityNavigator.start(activity.thisActivity, XmlActivity.class, extras);
    }
}
