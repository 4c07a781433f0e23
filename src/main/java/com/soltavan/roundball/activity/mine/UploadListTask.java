/*
 * Sends one packet asking the server to delete the given message ids over SettingActivity's XMPP
 * connection. If there is no connection, it closes the loading dialog and shows a failure toast
 * instead.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import java.util.ArrayList;

import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

/**
 * Clearing the message history, step two: asks the server to delete the messages with these
 * ids; SettingActivity shows the answer (EventBean 2015).
 */
class UploadListTask implements Runnable {
    final SettingActivity activity;
    final ArrayList<String> messageIds;

    UploadListTask(SettingActivity activity, ArrayList<String> messageIds) {
        this.activity = activity;
        this.messageIds = messageIds;
    }

    @Override
    public void run() {
        // On success the loading dialog stays open; only the no-connection path closes it here.
        if (activity.xmppConnection != null) {
            activity.xmppConnection.sendPacket(XmppPacketFactory.createDeleteRequest(messageIds));
            return;
        }
        // run may execute off the UI thread, so the dialog and toast work is posted back with
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                ToastUtils.show(activity.thisActivity, R.string.toast_delete_failed);
            }
        });
    }
}
