/*
 * Supplies a SwipeMenuListView as the pull-to-refresh child and tells the base when the list is
 * scrolled to its top or bottom edge.
 */
package com.soltavan.roundball.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;

/**
 * Pull-to-refresh wrapper around a SwipeMenuListView.
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView> {
    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        SwipeMenuListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // An empty list counts as ready. Otherwise the first item must be row 0, with its top not
        // above the top padding.
        return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        SwipeMenuListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        // Mirror of the top check: the last adapter item must be on screen, with its bottom inside
        // the bottom padding.
        return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
