/*
 * Reports an operation's outcome as a success flag plus a typed result.
 */
package com.soltavan.roundball.xmpp.callback;

public interface ResultCallback<T> {
    void onResult(Boolean success, T result);
}
