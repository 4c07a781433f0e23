/*
 * Tab label whose look follows the selected state. setCheck stores the flag and sets selected, and
 * onDraw adds a dot after the normal text when num is above zero.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Bottom tab: its icon and label come from the layout and switch through the selected state;
 * a positive number draws a red badge dot at the top right.
 */
public class MyRadioView extends TextView {
    public boolean checked;
    private int num;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffff3b30);
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0) {
            // The dot radius is 4 dp. At density 2 that is 8 px, centred 32 px right of the middle
            // and 16 px down.
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() / 2f + 4 * r, 2 * r, r, paint);
        }
    }
}
