/*
 * A single no-argument notice that some asynchronous work has finished.
 */
package com.soltavan.roundball.xmpp.callback;

public interface Callback {
    public void onComplete();
}
