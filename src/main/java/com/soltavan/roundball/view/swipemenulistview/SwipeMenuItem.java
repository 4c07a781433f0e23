/*
 * Plain holder for one menu button's look. Row copies these package fields into the button when it
 * is built, so later changes do not reach an existing row.
 */
package com.soltavan.roundball.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, width in px, title, title size (sp) and colour.
 */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    /**
     * Used as the button's exact layout width in px; the default 0 gives a button with no width.
     */
    int width;
    String title;
    int titleSize = 16;
    int titleColor = 0xffffffff;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int titleRes) {
        title = context.getString(titleRes);
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
