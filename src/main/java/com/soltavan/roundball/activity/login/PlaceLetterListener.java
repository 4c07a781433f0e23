/*
 * Handles the letter index bar of SelectPlaceActivity. Touching a letter shows it in an overlay
 * and moves the list to the position the adapter's index stores for it. Releasing the bar hides
 * the overlay.
 */
package com.soltavan.roundball.activity.login;

import android.view.View;

import com.soltavan.roundball.view.LetterIndexView;

class PlaceLetterListener implements LetterIndexView.LetterIndexListener {

    final SelectPlaceActivity activity;

    PlaceLetterListener(SelectPlaceActivity act) {
        activity = act;
    }

    @Override
    public void onLetterTouched(final String letter) {
        activity.letterTextView.setVisibility(View.VISIBLE);
        activity.letterTextView.setText(letter);//字母
        // A letter missing from the index only shows the overlay, and the list does not move.
        if (activity.adapter.positionIndex.containsKey(letter)) {//点击那个字母，就显示出以这个字母为首拼的所有场所
            activity.placeListView.setSelection(//当前显示位置
                    activity.adapter.positionIndex.get(letter));
        }
    }

    @Override
    public void onLetterReleased() {
        activity.letterTextView.setVisibility(View.GONE);//隐藏
    }
}
