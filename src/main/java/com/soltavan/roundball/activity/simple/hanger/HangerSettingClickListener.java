/*
 * Holds the ClothesHangerActivity for the title bar's settings image, which ClothesHangerActivity
 * wires to this listener in initTitleBar.
 */
package com.soltavan.roundball.activity.simple.hanger;

import android.view.View;

class HangerSettingClickListener implements View.OnClickListener {
    final ClothesHangerActivity activity;

    HangerSettingClickListener(ClothesHangerActivity clothesHangerActivity) {
        this.activity = clothesHangerActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
