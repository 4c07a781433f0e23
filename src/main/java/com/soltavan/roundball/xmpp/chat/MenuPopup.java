/*
 * Builds a one-item popup once, in the constructor, and reuses it. setMessage and showAt must both
 * be called before the item is tapped, because onClick hands back whichever message and anchor
 * were set last.
 */
package com.soltavan.roundball.xmpp.chat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltavan.roundBall.R;

/**
 * The message menu of the chat screen, shown above a message. Its one entry, "copy", is passed
 * back to the chat screen as menu 3.
 */
class MenuPopup implements View.OnClickListener {
    private final ChatActivity chatActivity;
    private final PopupWindow popupWindow;
    private ChatMessage2 message;
    private View anchor;

    MenuPopup(Activity activity, ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
        TextView copyView = new TextView(activity);
        copyView.setText(R.string.copy);
        copyView.setTextColor(Color.WHITE);
        // Padding scales with screen density: at density 2.0 it is 20 px, giving 40 px left and
        // right and 20 px top and bottom.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        copyView.setPadding(padding * 2, padding, padding * 2, padding);
        copyView.setOnClickListener(this);
        popupWindow = new PopupWindow(copyView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, with outside touch enabled, a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popupWindow.setOutsideTouchable(true);
    }

    void setMessage(ChatMessage2 message) {
        this.message = message;
    }

    /** Centred above the view. */
    void showAt(View view) {
        anchor = view;
        View content = popupWindow.getContentView();
        // The content is measured first because the offsets below need its size before it has been
        // laid out.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The x offset centres the popup: an anchor 300 wide and content 120 wide give 90. The y
        // offset moves it from below the anchor to above it: an anchor 80 high and content 50 high
        // give -130.
        popupWindow.showAsDropDown(view, (view.getWidth() - content.getMeasuredWidth()) / 2,
                -view.getHeight() - content.getMeasuredHeight());
    }

    void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the popup is gone whatever the chat screen then does with the copy.
        popupWindow.dismiss();
        chatActivity.onItemMenuClick(3, anchor, message);
    }
}
