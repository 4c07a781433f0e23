/*
 * Closes the clothes-hanger screen: a click on the title bar's back image calls finish on the
 * activity it was built with.
 */
package com.soltavan.roundball.activity.simple.hanger;

import android.view.View;

class HangerBackClickListener implements View.OnClickListener {
    final ClothesHangerActivity activity;

    HangerBackClickListener(ClothesHangerActivity clothesHangerActivity) {
        this.activity = clothesHangerActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
