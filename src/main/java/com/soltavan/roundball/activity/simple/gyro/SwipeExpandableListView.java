/*
 * Touch handling sits on both paths. onInterceptTouchEvent takes the gesture away from the rows
 * once a sideways drag starts, and onTouchEvent slides the front view, then snaps it open or shut
 * on release. startTouch, run on every down event, picks the row under the finger and closes any
 * other open row. handleDataChanged resets the open row whenever the adapter's data changes.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.soltavan.roundBall.R;

/**
 * Expandable list whose child rows slide left when dragged sideways, uncovering the delete button
 * behind the row's front view (R.id.main). At most one row stays open; a new touch closes it.
 */
public class SwipeExpandableListView extends ExpandableListView {
    /**
     * Sideways travel in pixels that must be exceeded before a move counts as a swipe, so taps and
     * small jitter still reach the list.
     */
    private final int touchSlop;
    /**
     * 80 dp in pixels, for example 160 px at density 2.0. This is both the farthest a front view
     * slides and the open position.
     */
    private final int menuWidth;
    private float downX, downY;
    /**
     * The front view under the current touch. It is null when the touch is on no row or on a row
     * without R.id.main, and then no swipe can start.
     */
    private View swipeView;
    /**
     * The one front view left slid open, or null. The code keeps at most one.
     */
    private View openView;
    private boolean swiping;

    public SwipeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuWidth = (int) (80 * getResources().getDisplayMetrics().density);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index. A miss gives a negative index, for which getChildAt returns
        // null.
        View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        swipeView = row == null ? null : row.findViewById(R.id.main);
        // A touch on another row, or off every row, animates the open row shut. A touch on the
        // open row itself leaves it open so it can be dragged back.
        if (openView != null && openView != swipeView) {
            openView.animate().translationX(0);
            openView = null;
        }
    }

    private boolean isSideDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // The horizontal distance must beat both the slop and the vertical distance, so diagonal
        // moves that are mostly vertical still scroll the list.
        return swipeView != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideDrag(ev)) {
            // Returning true steals the rest of the gesture from the row's children, so later
            // moves arrive in onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isSideDrag(ev)) {
                    swiping = true;
                    // A copied event marked as cancel is fed to the list, which clears its pressed
                    // row and pending click or long-press. Without it, the swipe would also count
                    // as a tap on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // An open row starts from -menuWidth, so the drag continues from where the row
                    // rests. For example, with menuWidth 160 and a 50 px drag right, the row ends
                    // at -110.
                    float start = swipeView == openView ? -menuWidth : 0;
                    // Clamped to the range -menuWidth to 0, so the row never slides right or past
                    // the button width.
                    swipeView.setTranslationX(Math.max(-menuWidth, Math.min(0, start + ev.getX() - downX)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row snaps open when it ended more than half the width out. With a width
                    // of 160, -90 opens and -70 closes.
                    boolean open = swipeView.getTranslationX() < -menuWidth / 2f;
                    swipeView.animate().translationX(open ? -menuWidth : 0);
                    openView = open ? swipeView : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Rows are rebound after a delete, so a slid-open front view must not stay open.
        if (openView != null) {
            openView.setTranslationX(0);
            openView = null;
        }
    }
}
