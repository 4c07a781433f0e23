/*
 * Builds a dark horizontal strip of equal-width text entries inside a PopupWindow. init must run
 * first, because it creates the content layout that setItems and measureWidth use. setItems then
 * clears and refills the strip for one message, sizes the popup to fit, and returns the entry
 * count, which is always 1 or 2.
 */
package com.soltavan.roundball.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.model.RobotInfo;

import java.util.List;

import app.core.base.util.RobotUtil;

/**
 * Horizontal popup with the actions of one notification: "details" (news_ppw_rl_item1) and, for
 * messages that can be answered, "reply" (news_ppw_rl_item2). Taps go to the given listener.
 */
public class MenuDialog extends PopupWindow {
    private LinearLayout content;

    public void init(Context context) {
        content = new LinearLayout(context);
        content.setBackgroundColor(0xff333333);
        setContentView(content);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Fills the entries for message and returns how many there are. The contact and robot lists
     * are the known senders; the entries do not depend on them.
     */
    public int setItems(List<Contact> contacts, List<RobotInfo> robots, NotifyMessage message, View.OnClickListener listener) {
        // Cleared first, so reusing the popup for another message never keeps the previous
        // entries.
        content.removeAllViews();
        int width = (int) content.getResources().getDimension(R.dimen.news_ppw_width);
        addItem(R.id.news_ppw_rl_item1, R.string.view_news_details, width, listener);
        // Only category 2 gets a reply entry; every other category shows details alone.
        if (RobotUtil.getMessageCategory(message.getContentType()) == 2) {
            addItem(R.id.news_ppw_rl_item2, R.string.view_news_reply, width, listener);
        }
        // Example: with a 90 px entry width and two entries, the popup is 180 px plus the strip's
        // side padding.
        setWidth(measureWidth(width * content.getChildCount()));
        return content.getChildCount();
    }

    private void addItem(int id, int textRes, int width, View.OnClickListener listener) {
        TextView item = new TextView(content.getContext());
        item.setId(id);
        item.setText(textRes);
        item.setTextColor(0xffffffff);
        item.setGravity(Gravity.CENTER);
        // 10 dp of vertical padding converted to pixels, e.g. 30 px at density 3.
        int pad = (int) (10 * content.getResources().getDisplayMetrics().density);
        item.setPadding(0, pad, 0, pad);
        item.setOnClickListener(listener);
        content.addView(item, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Popup width for entries of the given total width (the entries plus the popup's padding). */
    public int measureWidth(int itemsWidth) {
        return itemsWidth + content.getPaddingLeft() + content.getPaddingRight();
    }
}
