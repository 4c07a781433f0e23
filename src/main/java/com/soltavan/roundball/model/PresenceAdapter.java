/*
 * Immutable pair describing one presence to send: a presence type code and the recipient, both
 * fixed at construction.
 */
package com.soltavan.roundball.model;

/**
 * 要发出的出席信息：type 是 PresenceTypeMapper 的代码，to 是对方
 */
public class PresenceAdapter {
    private int type;
    private String to;

    public int getType() {
        return type;
    }

    public String getTo() {
        return to;
    }

    public PresenceAdapter(int type, String to) {
        this.type = type;
        this.to = to;
    }
}
