/*
 * Reports a SendExtensionMessageTask result, where success is true only when a non-null extension
 * came back. That extension is passed as the value, and exceptions from the callback are
 * swallowed.
 */
package com.soltavan.roundball.xmpp;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

class NotifyExtensionResultTask implements Runnable {
    final SendExtensionMessageTask owner;
    final DefaultPacketExtension extension;

    NotifyExtensionResultTask(SendExtensionMessageTask owner, DefaultPacketExtension extension) {
        this.owner = owner;
        this.extension = extension;
    }

    @Override
    public void run() {
        try {
            owner.callback.onResult(extension != null, extension);
        } catch (Exception e) {
        }
    }
}
