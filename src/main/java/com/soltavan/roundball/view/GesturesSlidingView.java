/*
 * Feeds every touch event into a GestureDetector whose callbacks turn the gesture into one
 * listener call. Nothing is drawn, and with no listener set the gestures are still consumed but
 * ignored.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch pad for a remote: a fling reports its direction (0 up, 1 down, 2 left, 3 right), a tap
 * and a long press are reported on their own.
 */
public class GesturesSlidingView extends View {
    private SlidingListener listener;
    private final GestureDetector detector;

    public GesturesSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouchEvent claim the gesture, so the view keeps
                // getting the move and up events that flings, taps and long presses need.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The starting event can be null, and then the fling is dropped.
                if (listener != null && e1 != null) {
                    float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
                    // The larger of the two offsets decides the axis. dx = 30 and dy = -80 reports
                    // 0 (up), and equal offsets count as horizontal.
                    listener.onSlide(Math.abs(dy) > Math.abs(dx) ? (dy < 0 ? 0 : 1) : (dx < 0 ? 2 : 3));
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress();
                }
            }
        });
    }

    public void setOnSlidListener(SlidingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public interface SlidingListener {
        void onSlide(int index);

        void onTap();

        void onLongPress();
    }
}
