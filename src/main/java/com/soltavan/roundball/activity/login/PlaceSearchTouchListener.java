/*
 * Hides the search screen's keyboard when a touch starts on the view, and returns false so the
 * view still handles the touch as usual.
 */
package com.soltavan.roundball.activity.login;

import android.view.MotionEvent;
import android.view.View;

class PlaceSearchTouchListener implements View.OnTouchListener {
    final SearchPlaceActivity activity;

    PlaceSearchTouchListener(SearchPlaceActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
        }
        return false;
    }
}
