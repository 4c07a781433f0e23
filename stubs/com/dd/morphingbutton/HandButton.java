// Stand-in for com.dd.morphingbutton.HandButton (a modified android-morphing-button, not served by
// the registry): a button that shows an icon; a tap turns it into a text button (reported by
// onShow) and a tap on the text reports onDel. checkClick folds a shown text back to the icon.
package com.dd.morphingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class HandButton extends TextView implements View.OnClickListener {
    private int iconRes;
    private String text;
    private OnStateListener listener;
    private boolean shown;

    public HandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void initHand(int iconRes, String text, OnStateListener listener) {
        this.iconRes = iconRes;
        this.text = text;
        this.listener = listener;
        fold();
    }

    private void fold() {
        shown = false;
        setText(null);
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    /** Folds the text back to the icon; true if it was showing. */
    public boolean checkClick() {
        if (!shown) {
            return false;
        }
        fold();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (shown) {
            fold();
            listener.onDel();
        } else {
            shown = true;
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setText(text);
            listener.onShow();
        }
    }

    public interface OnStateListener {
        void onDel();

        void onShow();
    }
}
