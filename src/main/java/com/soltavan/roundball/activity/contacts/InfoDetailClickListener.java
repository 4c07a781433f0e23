/*
 * Click listener that asks the owning InfoDetailActivity to show its delete dialog each time the
 * attached view is clicked.
 */
package com.soltavan.roundball.activity.contacts;

import android.view.View;

class InfoDetailClickListener implements View.OnClickListener {

    final InfoDetailActivity activity;
    
    InfoDetailClickListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       activity.showDeleteDialog();
    }
}
