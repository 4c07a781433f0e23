/*
 * Hides the function panel and soft keyboard when the user starts touching the message list, once
 * per gesture.
 */
package com.soltavan.roundball.xmpp.chat;

import android.view.MotionEvent;
import android.view.View;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

/**
 * 消息列表触摸事件监听器
 */
class TouchHidePanelListener implements View.OnTouchListener {

    final ChatActivity activity;
    private boolean touchStarted;

    TouchHidePanelListener(ChatActivity activity) {
        this.activity = activity;
        // touchStarted is true between gestures. The first DOWN or MOVE hides the panel and clears
        // the flag, so later MOVE events skip it, and UP or CANCEL sets it again for the next
        // gesture.
        this.touchStarted = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ||
                motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.touchStarted) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(this.activity.panelLayout);
            }
            this.touchStarted = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.touchStarted = true;
        }
        // Returning false leaves the event to the list, so scrolling and pull-to-refresh keep
        // working.
        return false;
    }
}
