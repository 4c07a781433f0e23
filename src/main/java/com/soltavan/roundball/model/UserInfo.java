/*
 * Immutable holder for the logged-in user's JID, set once at construction.
 */
package com.soltavan.roundball.model;

/**
 * 登录用户的信息
 */
public class UserInfo {
    private String jid;

    public String getJid() {
        return jid;
    }

    public UserInfo(String jid) {
        this.jid = jid;
    }
}
