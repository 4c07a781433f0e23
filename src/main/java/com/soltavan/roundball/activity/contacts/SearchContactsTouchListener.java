/*
 * Hides the keyboard when a finger first touches the result list, and returns false so the list
 * still scrolls and handles item clicks as usual.
 */
package com.soltavan.roundball.activity.contacts;

import android.view.MotionEvent;
import android.view.View;

class SearchContactsTouchListener implements View.OnTouchListener {
    final SearchContactsActivity activity;

    SearchContactsTouchListener(SearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
        }
        return false;
    }
}
