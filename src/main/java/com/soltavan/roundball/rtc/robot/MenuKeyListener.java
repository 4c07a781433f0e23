/*
 * Bridges the event bus to the control panel: every message it receives toggles the fragment's
 * controls, whatever the message holds. It keeps the fragment it was built with.
 */
package com.soltavan.roundball.rtc.robot;

import android.os.Message;

import lib.common.base.event.EventBus2;

/**
 * EventBus2 message KeyEvent.KEYCODE_MENU, posted by the host screen on the menu key: shows or
 * hides the panel.
 */
class MenuKeyListener implements EventBus2.EventListener {
    final RobotControlFragment fragment;

    MenuKeyListener(RobotControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(Message msg) {
        fragment.toggleControls();
    }
}
