/*
 * Registered by ChatActivity.setupContent with KPSwitchConflictUtil. It moves focus off the input
 * field when the panel opens and back onto it otherwise.
 */
package com.soltavan.roundball.xmpp.chat;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

/**
 * 面板切换回调：参数为true时清除输入框焦点，否则让输入框获取焦点。
 */
class KeyboardStateListener implements KPSwitchConflictUtil.SwitchClickListener {

    final ChatActivity activity;

    KeyboardStateListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickSwitch(boolean displayed) {
        if (displayed) {
            this.activity.inputEdit.clearFocus();
        } else {
            this.activity.inputEdit.requestFocus();
        }
    }
}
