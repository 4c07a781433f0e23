/*
 * Stacks a header spinner, the subclass's scrolling view and a footer spinner vertically; the view
 * takes the remaining height and both spinners start at zero height. onInterceptTouchEvent decides
 * from the first moves whether a gesture is a pull. onTouchEvent then grows the matching spinner
 * and, on release, either starts a refresh or collapses it. The shared refreshing flag stops new
 * pulls until finishRefresh clears it.
 */
package com.soltavan.roundball.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrolling view between a header and a footer spinner. Pulling down at the top (or up
 * at the bottom, when enabled) past the threshold starts a refresh and calls the listener's a()
 * (or b()); finishRefresh() hides the spinners again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final ProgressBar header;
    private final ProgressBar footer;
    /**
     * Release distance of 60 dp, in pixels, that starts a refresh. The spinner may grow to twice
     * this while dragging.
     */
    private final int threshold;
    private final int touchSlop;
    private b_2 listener;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled;
    private boolean refreshing;
    private float downY;
    private int pulling; // 0 none, 1 down, -1 up

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
        // Called from the base constructor, so a subclass's own fields are not yet set when
        // createRefreshableView runs.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(b_2 listener) {
        this.listener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullDownEnabled = enabled;
    }

    public void setPullUpRefreshEnabled(boolean enabled) {
        pullUpEnabled = enabled;
    }

    public void finishRefresh() {
        refreshing = false;
        setSpinner(header, 0);
        setSpinner(footer, 0);
    }

    private void setSpinner(View spinner, int height) {
        spinner.getLayoutParams().height = height;
        spinner.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, touches go straight to the child, so no second pull can start.
        if (refreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // A pull needs movement beyond the touch slop towards an enabled edge, with the child
            // scrolled fully to that edge. Otherwise the child keeps scrolling.
            if (dy > touchSlop && pullDownEnabled && isReadyForPullDown()) {
                pulling = 1;
            } else if (-dy > touchSlop && pullUpEnabled && isReadyForPullUp()) {
                pulling = -1;
            }
        }
        // Once pulling is set, the gesture is intercepted and the rest of it reaches onTouchEvent.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0) {
            return super.onTouchEvent(ev);
        }
        // Half the finger travel in the pull direction, never negative: dragging 150 px down from
        // the press gives 75 px, and moving back past the press gives 0.
        int distance = (int) Math.max(0, (ev.getY() - downY) * pulling / 2);
        View spinner = pulling > 0 ? header : footer;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            setSpinner(spinner, Math.min(distance, threshold * 2));
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Example at density 2: the threshold is 120 px, so the finger must travel at least
            // 240 px. Without a listener the spinner always collapses.
            if (distance >= threshold && listener != null) {
                refreshing = true;
                setSpinner(spinner, threshold);
                if (pulling > 0) {
                    listener.a();
                } else {
                    listener.b();
                }
            } else {
                setSpinner(spinner, 0);
            }
            // Reset so the next gesture begins undecided.
            pulling = 0;
        }
        return true;
    }

    /** Refresh callbacks: a() after a pull down, b() after a pull up. */
    public interface b_2 {
        void a();

        void b();
    }
}
