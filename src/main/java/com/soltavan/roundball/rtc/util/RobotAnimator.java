/*
 * A process-wide singleton with no state of its own; each call starts one TranslateAnimation per
 * view. Show moves views from their off-screen offset back to their laid-out place. Hide does the
 * reverse and then makes them invisible.
 */
package com.soltavan.roundball.rtc.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the robot control panel in and out: the top bar moves up out of the screen by its
 * height, the bottom views move down by the height of their group.
 */
public class RobotAnimator {
    private static final long DURATION_MS = 300;
    private static RobotAnimator instance;

    private RobotAnimator() {
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized RobotAnimator getInstance() {
        if (instance == null) {
            instance = new RobotAnimator();
        }
        return instance;
    }

    public void animateShow(View top, int topHeight, int bottomHeight, View... bottomViews) {
        // The negative offset starts the top bar above its place: a topHeight of 120 animates y
        // from -120 to 0.
        slide(top, -topHeight, 0, true);
        for (View view : bottomViews) {
            // Every bottom view gets the same offset, the group height, so they move as one block.
            slide(view, bottomHeight, 0, true);
        }
    }

    public void animateHide(View top, int topHeight, int bottomHeight, View... bottomViews) {
        slide(top, 0, -topHeight, false);
        for (View view : bottomViews) {
            slide(view, 0, bottomHeight, false);
        }
    }

    /** A view that slides out is made invisible at the end, so it takes no more taps. */
    private void slide(final View view, float fromY, float toY, final boolean show) {
        if (view == null) {
            return;
        }
        // Any slide still running on the view is stopped before the new one starts.
        view.clearAnimation();
        // The view is made visible before every slide, hides included. A view whose last hide
        // ended is INVISIBLE and would not draw the animation.
        view.setVisibility(View.VISIBLE);
        // Offsets are in pixels relative to the laid-out position. Only the drawing moves; the
        // layout and the touch area stay put.
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view that slid in simply stays VISIBLE at its laid-out place.
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
