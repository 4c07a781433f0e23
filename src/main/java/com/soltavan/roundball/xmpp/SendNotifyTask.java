/*
 * Forwards an error code and text to the connection's notifyError on the thread that runs the
 * task.
 */
package com.soltavan.roundball.xmpp;

class SendNotifyTask implements Runnable {
    final XmppManagerProxy service;
    final int code;
    final String text;

    SendNotifyTask(XmppManagerProxy service, int code, String text) {
        this.service = service;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        service.xmppConnection.notifyError(code, text);
    }
}
