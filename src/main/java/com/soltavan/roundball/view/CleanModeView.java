/*
 * A LinearLayout that builds one equal-width TextView per label id and keeps a single listener.
 * Clicks and outside touches both set it GONE, but only clicks reach the listener. Outside touches
 * close it only if the host feeds its touches to handleTouch.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of clean-mode buttons. setModes takes the label string ids; a tap reports the mode's index
 * and closes the picker, as does a touch outside it.
 */
public class CleanModeView extends LinearLayout {
    private OnModeSelectListener listener;
    private final Rect bounds = new Rect();

    public CleanModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setModes(int[] modes) {
        // Old buttons are cleared first, so repeated calls replace the row rather than append to
        // it.
        removeAllViews();
        for (int i = 0; i < modes.length; i++) {
            // Each button captures its own index; the index, not the string id, is what gets
            // reported.
            final int index = i;
            TextView item = new TextView(getContext());
            // modes[i] is a string resource id, which setText(int) looks up.
            item.setText(modes[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xffffffff);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden before the listener runs, so a listener that shows the picker again
                    // is not undone.
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onModeSelect(index);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally among the buttons.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnModeSelect(OnModeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called with every touch of the screen: a press outside the shown picker hides it and is
     * taken (true); anything else is left to normal dispatch.
     */
    public boolean handleTouch(MotionEvent event) {
        // Only a press is judged; moves and releases always pass through, as does every touch
        // while the picker is hidden.
        if (getVisibility() != VISIBLE || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Both sides use screen coordinates: the global visible rectangle is checked against the
        // raw x and y.
        getGlobalVisibleRect(bounds);
        if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
            return false;
        }
        setVisibility(GONE);
        // Taking the press keeps the touch that closes the picker from also reaching the controls
        // beneath it.
        return true;
    }

    public interface OnModeSelectListener {
        void onModeSelect(int type);
    }
}
