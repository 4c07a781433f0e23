/*
 * Immutable event passed over EventBus: an integer code plus an optional payload, which is null
 * when the one-argument constructor is used.
 */
package com.soltavan.roundball.model;

import android.os.Bundle;

/**
 * EventBus 事件：what 是事件码，obj 是附带的数据
 */
public class EventBean {
    private final int what;
    private final Object obj;

    public EventBean(int what) {
        this(what, null);
    }

    public EventBean(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }

    /**
     * 附带数据是 Bundle 时用
     */
    public Bundle getBundle() {
        // A payload that is not a Bundle throws ClassCastException here, and a null payload
        // returns null.
        return (Bundle) obj;
    }
}
