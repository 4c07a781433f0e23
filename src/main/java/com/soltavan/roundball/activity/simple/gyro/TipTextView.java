/*
 * A text view that slides down by titleHeight when shown from GONE, then slides back and goes GONE
 * once show calls stop for about a second. Every show call updates lastShowTime, even while the
 * tip is already visible. scheduleHide checks this each time, so repeated calls keep the tip on
 * screen. If the view is VISIBLE when show is first called, no slide runs and no hide is
 * scheduled.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 滑动显示的提示框
 */
public class TipTextView extends TextView {

    /**
     * Delay between hide checks. It is also the base of the 900 ms quiet period needed before
     * hiding.
     */
    private static final int HIDE_DELAY_MS = 1000;
    private static final int SHOW_DURATION_MS = 400;
    private static final int HIDE_DURATION_MS = 400;

    public TipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipTextView(Context context) {
        super(context);
    }

    /**
     * The value is in pixels. It should be set before show, since both slides use it.
     */
    public void setTitleHeight(int titileHeight) {
        this.titleHeight = titileHeight;
    }

    int titleHeight = 147;

    long lastShowTime = 0;

    public void show() {
        lastShowTime = System.currentTimeMillis();
        // A show while the tip is already visible only refreshes lastShowTime and does not restart
        // the slide.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);

            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, titleHeight);

            anim.setDuration(SHOW_DURATION_MS);

            // fillAfter keeps the text at the slid position after the animation ends, because a
            // view animation does not move the view itself.
            anim.setFillAfter(true);

            startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hide checks start only after the slide-in has finished.
                    scheduleHide();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Checks 1000 ms after the slide-in ends and hides only if no show() came in the last 900 ms.
     * E.g. show at 0 ms, again at 500 ms, check at 1400 ms: delta 900 is not above 900, so it
     * stays and the check is scheduled again.
     */
    final void scheduleHide() {
        // A no-argument Handler binds to the calling thread's looper, which here is the thread
        // running the animation callback.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long delta = System.currentTimeMillis() - lastShowTime;
                if (delta > HIDE_DELAY_MS - 100) {
                    //隐藏
                    TranslateAnimation anim = new TranslateAnimation(0, 0, titleHeight, 0);
                    anim.setDuration(HIDE_DURATION_MS);
                    anim.setFillAfter(true);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    startAnimation(anim);
                } else {
                    // The tip was shown again too recently, so another check is queued 1000 ms
                    // later.
                    scheduleHide();
                }
            }
        }, HIDE_DELAY_MS);
    }
}
