/*
 * Builds the whole bar in code: a vertical stack of status space, a 48 dp bar and a 1 px line,
 * with the title block centred in the bar and left and right text buttons pinned to its ends. The
 * many public setters are aliases that funnel into a few private helpers: setLeft, setRight,
 * setTitleBackground and setTopInset, so a change in behaviour belongs there. Buttons start
 * hidden, and any setter that assigns a listener also shows them.
 */
package com.soltavan.roundball.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltavan.roundBall.R;

/**
 * Title bar: an optional status-bar spacer on top, then a bar with a left (back) button, a
 * centred title with a small subtitle and a busy indicator, a right button and a bottom line.
 * Colours ending in "Res" style parameters are colour resource ids; the others are ARGB values.
 */
public class TitleView extends LinearLayout {
    /**
     * Zero-height strip above the bar; it takes space only after setTopInset gives it a height.
     */
    private final View statusSpace;
    private final FrameLayout bar;
    private final TextView leftBtn;
    private final TextView rightBtn;
    private final TextView titleText;
    private final TextView smallTitleText;
    private final ProgressBar indicator;
    /**
     * Bottom divider, shown from the start until setTitleBackground hides it.
     */
    private final View line;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in the order status space, bar, line, and that is their top-to-bottom
        // order.
        setOrientation(VERTICAL);
        statusSpace = new View(context);
        addView(statusSpace, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        bar = new FrameLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        line = new View(context);
        line.setBackgroundColor(0x19000000);
        // The height is 1 pixel, not 1 dp, so the divider is one physical pixel on every density.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        center.setGravity(Gravity.CENTER);
        titleText = text(context, 18);
        smallTitleText = text(context, 12);
        smallTitleText.setVisibility(GONE);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        // The indicator is an 18 dp square that sits before the title in the same row.
        titleRow.addView(indicator, new LayoutParams(dp(18), dp(18)));
        titleRow.addView(titleText);
        center.addView(titleRow);
        center.addView(smallTitleText);
        // The title block is added first, so the buttons added later draw above it where they
        // overlap.
        bar.addView(center, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        leftBtn = text(context, 15);
        // Text buttons get 12 dp side padding, which also widens their touch area.
        leftBtn.setPadding(dp(12), 0, dp(12), 0);
        leftBtn.setCompoundDrawablePadding(dp(4));
        leftBtn.setVisibility(GONE);
        bar.addView(leftBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));
        rightBtn = text(context, 15);
        rightBtn.setPadding(dp(12), 0, dp(12), 0);
        rightBtn.setVisibility(GONE);
        bar.addView(rightBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * Shared factory for all four labels: white, centred and single-line at the given sp size.
     */
    private TextView text(Context context, int sp) {
        TextView t = new TextView(context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        t.setSingleLine();
        return t;
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 4 dp at density 2.625 is 10.5 px, which becomes 11
     * instead of 10.
     */
    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Resolves a colour resource id. setTitleColor, setSmallTitleColor and the background and
     * inset setters go through here. setLeftTxtColor, setRightBtnColor, setLineColor and the color
     * argument of the right-button setters take ARGB directly.
     */
    private int color(int res) {
        return getResources().getColor(res);
    }

    // ---- title ----

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int res) {
        titleText.setText(res);
    }

    /**
     * Expects a colour resource id, not an ARGB value.
     */
    public void setTitleColor(int colorRes) {
        titleText.setTextColor(color(colorRes));
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setSmallTitle(int res) {
        // Setting the subtitle text also shows it; setSmallTitleVisibility can hide it again.
        smallTitleText.setText(res);
        smallTitleText.setVisibility(VISIBLE);
    }

    public void setSmallTitleColor(int colorRes) {
        smallTitleText.setTextColor(color(colorRes));
    }

    public void setSmallTitleVisibility(int visibility) {
        smallTitleText.setVisibility(visibility);
    }

    /** Busy indicator beside the title, hidden until a caller shows it. */
    public View getIndicatorView() {
        return indicator;
    }

    // ---- left button ----

    /** Back button with the given label; a tap finishes the hosting activity. */
    public void setBackBtn(String text) {
        // Supplies the default back arrow and a listener that finishes the hosting activity.
        setLeft(R.drawable.img_title_back, text, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the view was built with a context that isn't an Activity, the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setBackBtn(int textRes) {
        setBackBtn(getResources().getString(textRes));
    }

    public void setBackBtnImg(int drawableRes) {
        // Only swaps the drawable; text, listener and visibility stay as they were, so the button
        // appears only after another left setter.
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /** Back arrow without a label and with the caller's listener. */
    public void setLeftBtn(OnClickListener listener) {
        setLeft(R.drawable.img_title_back, null, listener);
    }

    public void setLeftBtn(int drawableRes, OnClickListener listener) {
        setLeft(drawableRes, null, listener);
    }

    public void setLeftBtn(String text, OnClickListener listener) {
        setLeft(0, text, listener);
    }

    /**
     * setLeftButton, setLeftImageBtn and setLeftImgBtn make the same call as the two-argument
     * setLeftBtn.
     */
    public void setLeftButton(int drawableRes, OnClickListener listener) {
        setLeft(drawableRes, null, listener);
    }

    public void setLeftImageBtn(int drawableRes, OnClickListener listener) {
        setLeft(drawableRes, null, listener);
    }

    public void setLeftImgBtn(int drawableRes, OnClickListener listener) {
        setLeft(drawableRes, null, listener);
    }

    public void setLeftText(String text, OnClickListener listener) {
        // The text setters pass 0 as the drawable, which removes any icon set before.
        setLeft(0, text, listener);
    }

    public void setLeftTextBtn(String text, OnClickListener listener) {
        setLeft(0, text, listener);
    }

    public void setLeftTxtBtn(String text, OnClickListener listener) {
        setLeft(0, text, listener);
    }

    public void setLeftTxtColor(int color) {
        leftBtn.setTextColor(color);
    }

    public void setLeftBtnVisibility(int visibility) {
        leftBtn.setVisibility(visibility);
    }

    private void setLeft(int drawableRes, String text, OnClickListener listener) {
        // Every left setter ends here and replaces all three: icon (0 clears it), text (null
        // clears it) and listener, then shows the button. Text colour is not touched, so a colour
        // set earlier survives.
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        leftBtn.setText(text);
        leftBtn.setOnClickListener(listener);
        leftBtn.setVisibility(VISIBLE);
    }

    // ---- right button ----

    public void setRightBtn(String text, OnClickListener listener) {
        setRight(0, text, listener);
    }

    public void setRightBtn(int drawableRes, OnClickListener listener) {
        setRight(drawableRes, null, listener);
    }

    public void setRightBtn(String text, OnClickListener listener, int color) {
        // The colour is an ARGB value applied after setRight; later setters that omit a colour
        // leave it in place.
        setRight(0, text, listener);
        rightBtn.setTextColor(color);
    }

    public void setRightButton(String text, OnClickListener listener) {
        setRight(0, text, listener);
    }

    public void setRightButton(int drawableRes, OnClickListener listener) {
        setRight(drawableRes, null, listener);
    }

    public void setRightButton(String text, OnClickListener listener, int color) {
        // The three-argument right setters all delegate to setRightBtn(text, listener, color).
        setRightBtn(text, listener, color);
    }

    public void setBtnRight(String text, OnClickListener listener) {
        setRight(0, text, listener);
    }

    public void setRightTextBtn(String text, OnClickListener listener) {
        setRight(0, text, listener);
    }

    public void setRightTxtBtn(String text, OnClickListener listener, int color) {
        setRightBtn(text, listener, color);
    }

    public void setColoredRightButton(String text, OnClickListener listener, int color) {
        setRightBtn(text, listener, color);
    }

    public void setActionBtn(String text, OnClickListener listener, int color) {
        setRightBtn(text, listener, color);
    }

    public void setRightImgBtn(int drawableRes, OnClickListener listener) {
        setRight(drawableRes, null, listener);
    }

    public void setRightImageBtn(int drawableRes, OnClickListener listener) {
        setRight(drawableRes, null, listener);
    }

    public void setRightIconBtn(int drawableRes, OnClickListener listener) {
        setRight(drawableRes, null, listener);
    }

    /** Close button on the right. */
    public void setClose(OnClickListener listener) {
        // Uses a platform close icon, shown to the left of empty text.
        setRight(android.R.drawable.ic_menu_close_clear_cancel, null, listener);
    }

    public void setRightBtnEnable(boolean enable) {
        // setMyRightBtnEnable does the same. A disabled TextView does not perform clicks, so the
        // listener stops firing.
        rightBtn.setEnabled(enable);
    }

    public void setMyRightBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
    }

    public void setRightBtnColor(int color) {
        rightBtn.setTextColor(color);
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    private void setRight(int drawableRes, String text, OnClickListener listener) {
        // As in setLeft, the icon goes on the left side of the text, and a drawable with null text
        // leaves an icon-only button.
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightBtn.setText(text);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(VISIBLE);
    }

    // ---- background, line and status-bar space ----

    /** Paints the bar (and the status-bar space) with a colour resource; showLine shows the bottom line. */
    public void setTitleBackground(int colorRes, boolean showLine) {
        bar.setBackgroundColor(color(colorRes));
        // The status space gets the same colour so it reads as one block with the bar; a later
        // setTopInset repaints it with its own colour.
        statusSpace.setBackgroundColor(color(colorRes));
        line.setVisibility(showLine ? VISIBLE : GONE);
    }

    public void setBackground(int colorRes, boolean showLine) {
        // The aliases below all go to setTitleBackground and take a colour resource id.
        // setBackgroundColor(int, boolean) is an overload, distinct from
        // View.setBackgroundColor(int), which still paints the whole view with ARGB.
        setTitleBackground(colorRes, showLine);
    }

    public void setBackgroundColor(int colorRes, boolean showLine) {
        setTitleBackground(colorRes, showLine);
    }

    public void setBackgroundColorRes(int colorRes, boolean showLine) {
        setTitleBackground(colorRes, showLine);
    }

    public void setBarBackground(int colorRes, boolean showLine) {
        setTitleBackground(colorRes, showLine);
    }

    public void setBarColor(int colorRes, boolean showLine) {
        setTitleBackground(colorRes, showLine);
    }

    public void setBgColor(int colorRes, boolean showLine) {
        setTitleBackground(colorRes, showLine);
    }

    public void setTitleBarColor(int colorRes, boolean showLine) {
        setTitleBackground(colorRes, showLine);
    }

    public void setLineColor(int color) {
        // Takes an ARGB value, unlike the background setters.
        line.setBackgroundColor(color);
    }

    /** Reserves the status-bar height above the bar and paints it with a colour resource. */
    public void setTopInset(int height, int colorRes) {
        // Edits the LayoutParams added in the constructor in place; requestLayout is needed
        // because changing the field alone doesn't trigger a new layout.
        statusSpace.getLayoutParams().height = height;
        statusSpace.setBackgroundColor(color(colorRes));
        statusSpace.requestLayout();
    }

    public void setStatusBar(int height, int colorRes) {
        // Every method from here to the end is an alias of setTopInset.
        setTopInset(height, colorRes);
    }

    public void setupStatusBar(int height, int colorRes) {
        setTopInset(height, colorRes);
    }

    public void setup(int height, int colorRes) {
        setTopInset(height, colorRes);
    }

    public void applyTheme(int height, int colorRes) {
        setTopInset(height, colorRes);
    }

    public void setIdentity(int height, int colorRes) {
        setTopInset(height, colorRes);
    }

    public void addStatusBarSpace(int height, int colorRes) {
        setTopInset(height, colorRes);
    }

    public void fitStatusBar(int height, int colorRes) {
        setTopInset(height, colorRes);
    }
}
