/*
 * A View that feeds every touch to a GestureDetector. The detector's listener works out tap
 * confirmation and fling direction and passes each result to the one registered callback. With no
 * callback set, touches are still consumed but nothing is reported.
 */
package com.soltavan.roundball.rtc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent area over the robot's video that reports taps and swipes (used to steer the robot's
 * camera).
 */
public class CameraControlGesture extends View {
    /** Shortest swipe, in dp. */
    private static final int MIN_SWIPE_DP = 50;
    private final GestureDetector detector;
    private CameraGestureCallback callback;

    public interface CameraGestureCallback {
        void onSingleTapConfirmed(MotionEvent event);

        void onSwipeLeft(View v);

        void onSwipeRight(View v);

        void onSwipeDown(View v);

        void onSwipeUp(View v);
    }

    public CameraControlGesture(Context context) {
        this(context, null);
    }

    public CameraControlGesture(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event keeps the view receiving the rest of the
                // gesture. Without it, no tap or fling could ever be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onSingleTapConfirmed(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without the start event no distance can be measured, so the fling is ignored.
                if (callback == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The threshold is in pixels: 50 dp at density 3.0 is 150 px.
                float min = MIN_SWIPE_DP * getResources().getDisplayMetrics().density;
                // The dominant axis decides the direction. Example with a 150 px minimum: dx -200
                // and dy 80 is a left swipe. dx 100 and dy 120 checks only dy, which is under 150,
                // so nothing fires.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= min) {
                    if (dx > 0) {
                        callback.onSwipeRight(CameraControlGesture.this);
                    } else {
                        callback.onSwipeLeft(CameraControlGesture.this);
                    }
                } else if (Math.abs(dy) >= min) {
                    // The view's y axis grows downward, so a positive dy is a swipe down.
                    if (dy > 0) {
                        callback.onSwipeDown(CameraControlGesture.this);
                    } else {
                        callback.onSwipeUp(CameraControlGesture.this);
                    }
                }
                // The fling is reported as handled even when it was too short to count.
                return true;
            }
        });
    }

    public void setOnEventListener(CameraGestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to View's own handling when the detector does not consume the event.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
