/*
 * Draws 27 labels in equal-height rows and maps the finger's y to a row. current remembers the
 * last reported row, so a slide reports only when the row changes.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index bar (plus "#"). Touching or sliding reports the letter under the finger;
 * lifting the finger reports the release.
 */
public class LetterIndexView extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterIndexListener listener;
    /**
     * -1 means no row has been reported since the last release.
     */
    private int current = -1;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff888888);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterListener(LetterIndexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * i + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With height 540 and 27 rows, y = 100 gives 100 / 540 × 27 = 5, the row "F". The clamp
        // keeps a finger above or below the view on "A" or "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        index = Math.max(0, Math.min(LETTERS.length() - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting makes the next touch report its letter even if it is the same one.
            current = -1;
            if (listener != null) {
                listener.onLetterReleased();
            }
        } else if (index != current) {
            current = index;
            if (listener != null) {
                listener.onLetterTouched(LETTERS.substring(index, index + 1));
            }
        }
        // Claiming every event keeps the move and up events coming.
        return true;
    }

    public interface LetterIndexListener {
        void onLetterTouched(String letter);

        void onLetterReleased();
    }
}
