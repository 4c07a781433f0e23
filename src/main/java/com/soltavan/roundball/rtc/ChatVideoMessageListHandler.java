/*
 * Event bus listener that takes the parcelable list stored under "msgList" in the message bundle,
 * logs its size and JSON form, and passes it to the activity's handleMessages.
 */
package com.soltavan.roundball.rtc;

import android.os.Message;

import lib.common.base.event.EventBus2.EventListener;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;

import java.util.ArrayList;

class ChatVideoMessageListHandler implements EventListener {
    final ChatVideoActivity activity;

    ChatVideoMessageListHandler(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ArrayList messages = msg.getData().getParcelableArrayList("msgList");
        // The size call throws if the bundle has no "msgList" entry, so a null list never reaches
        // handleMessages.
        Logger.debug("1.接收到消息：", "消息集合数量——" + messages.size() + "---" + GsonUtil.getGson().toJson(messages));
        this.activity.handleMessages(messages);
    }
}
