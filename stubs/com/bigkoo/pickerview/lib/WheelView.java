// Stand-in for com.bigkoo.pickerview.lib.WheelView (Android-PickerView, not served by the
// registry): a vertical wheel of text items. Dragging or flinging scrolls it; it settles on the
// nearest item and reports that index to the OnItemSelectedListener. A cyclic wheel wraps around.
package com.bigkoo.pickerview.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Keeps the scroll position as a fractional item offset: a drag moves it by finger distance over
 * item height, and on release settleTo animates for 250 ms to the rounded offset minus a quarter
 * of the fling speed in items per second (for example, a 2000 px/s upward fling with 60 px items
 * lands about 8 items on), then reports the settled index. Items are drawn flat, fading and
 * greying away from the centre band, where the library's wheel draws them on a curved surface.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private float offset; // scroll position in items; the centre shows item round(offset)
    private float lastY;
    private VelocityTracker velocity;
    private ValueAnimator settle;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurrentItem(int index) {
        offset = index;
        invalidate();
    }

    public int getCurrentItem() {
        return wrap(Math.round(offset));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int wrap(int index) {
        int n = count();
        return n == 0 ? 0 : cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    private float itemHeight() {
        return (paint.descent() - paint.ascent()) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float h = itemHeight(), cy = getHeight() / 2f;
        int first = (int) Math.floor(offset) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!cyclic && (i < 0 || i >= n)) {
                continue;
            }
            float y = cy + (i - offset) * h;
            float distance = Math.min(1, Math.abs(y - cy) / (h * VISIBLE_ITEMS / 2f));
            paint.setColor(distance < 0.2f ? 0xff333333 : 0xffaaaaaa);
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(String.valueOf(adapter.getItem(wrap(i))), getWidth() / 2f,
                    y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(0xffdddddd);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += (lastY - event.getY()) / itemHeight();
                lastY = event.getY();
                if (!cyclic) {
                    offset = Math.max(0, Math.min(count() - 1, offset));
                }
                invalidate();
                break;
            default:
                velocity.computeCurrentVelocity(1000);
                settleTo(Math.round(offset - velocity.getYVelocity() / itemHeight() / 4));
                velocity.recycle();
                velocity = null;
                break;
        }
        return true;
    }

    private void settleTo(int target) {
        if (!cyclic) {
            target = Math.max(0, Math.min(count() - 1, target));
        }
        settle = ValueAnimator.ofFloat(offset, target);
        settle.setDuration(250);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settle.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                offset = getCurrentItem();
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(getCurrentItem());
                }
            }
        });
        settle.start();
    }
}
