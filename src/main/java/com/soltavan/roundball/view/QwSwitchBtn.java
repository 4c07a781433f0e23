/*
 * Registers itself as its own click listener, so taps run onClick, which flips the state and calls
 * the listeners. onMeasure defaults to 50 × 30 dp, and onDraw reads checked and the enabled state.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap flips it and reports to the
 * flip listener and then the checked-change listener; setChecked changes the state silently.
 */
public class QwSwitchBtn extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener changeListener;
    private OnCheckedFlipListener flipListener;

    public QwSwitchBtn(Context context) {
        this(context, null);
    }

    public QwSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnClickListener from outside replaces this listener, and taps then stop
        // flipping the switch.
        super.setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        changeListener = listener;
    }

    public void setOnCheckedFlipListener(OnCheckedFlipListener listener) {
        flipListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        // The state flips before the listeners run, so both see the new value.
        setChecked(!checked);
        if (flipListener != null) {
            flipListener.onCheckedFlip(this);
        }
        if (changeListener != null) {
            changeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the parent sets an exact size or a smaller limit.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
                resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? 0xff4cd964 : 0xffd8d8d8);
        // A disabled switch draws its track at half opacity.
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(rect, r, r, paint);
        // setColor resets the alpha to full, so the thumb stays opaque even when the switch is
        // disabled.
        paint.setColor(0xffffffff);
        // With height 60, r is 30 and the thumb radius 26, leaving a 4 px rim; the thumb's centre
        // is 30 px from the left or right end.
        canvas.drawCircle(checked ? w - r : r, r, r - h / 15, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(QwSwitchBtn view, boolean isChecked);
    }

    public interface OnCheckedFlipListener {
        void onCheckedFlip(QwSwitchBtn view);
    }
}
