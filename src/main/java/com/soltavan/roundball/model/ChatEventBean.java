/*
 * Immutable event object: both fields are final. The one-argument constructor passes null, so
 * getObj is null for events that carry only a code.
 */
package com.soltavan.roundball.model;

/**
 * 聊天相关的 EventBus 事件：what 是事件码，obj 是聊天消息或对方 JID
 */
public class ChatEventBean {
    private final int what;
    private final Object obj;

    public ChatEventBean(int what) {
        this(what, null);
    }

    public ChatEventBean(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }
}
