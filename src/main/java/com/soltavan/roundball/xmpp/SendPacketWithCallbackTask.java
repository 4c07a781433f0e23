/*
 * Sends a packet on the underlying connection and posts a NotifySendResultTask with the outcome to
 * the Handler. success becomes true only when sendPacket returns. IllegalStateException and
 * NullPointerException are logged and reported as false. Other exceptions escape, and then no
 * result is posted.
 */
package com.soltavan.roundball.xmpp;

import android.os.Handler;

import com.soltavan.roundball.xmpp.callback.ResultCallback;

import org.jivesoftware.smack.packet.Packet;

import app.core.base.util.Logger;

class SendPacketWithCallbackTask implements Runnable {
    final XmppManagerProxy service;
    final Packet packet;
    final Handler handler;
    final ResultCallback<Object> callback;

    SendPacketWithCallbackTask(XmppManagerProxy service, Packet packet, Handler handler,
                               ResultCallback<Object> callback) {
        this.service = service;
        this.packet = packet;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            service.xmppConnection.getConnection().sendPacket(packet);
            success = true;
        } catch (IllegalStateException e) {
            Logger.logException(e);
        } catch (NullPointerException npe) {
            Logger.logException(npe);
        }
        handler.post(new NotifySendResultTask(this, success));
    }
}
