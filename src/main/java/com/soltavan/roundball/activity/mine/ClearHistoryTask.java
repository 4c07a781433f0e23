/*
 * The request and its callback are one object. run sends the history query over
 * activity.xmppConnection with this object as the callback, and onResult either passes the parsed
 * ids on or ends the wait with a failure toast.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.xmpp.callback.ResultCallback;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import lib.common.base.util.ToastUtils;

/**
 * Clearing the message history, step one: asks the server for the stored messages (the same
 * page the settings page reloads afterwards) and hands their ids to SettingActivity.uploadList,
 * which asks the server to delete them (answered as EventBean 2015).
 */
class ClearHistoryTask implements Runnable, ResultCallback<ParsedIQ> {
    final SettingActivity activity;

    ClearHistoryTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a connection, failure is still reported through onResult, posted to the main
        // thread, so both paths show the same toast on the same thread.
        if (activity.xmppConnection == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResult(false, null);
                }
            });
            return;
        }
        activity.xmppConnection.sendIqWithCallback(XmppPacketFactory.createPacket(1, 100, -1), this);
    }

    /** Called on the main thread with the server's answer. */
    @Override
    public void onResult(Boolean success, ParsedIQ result) {
        // A null result or a missing getHistoryMessage value is handled like a failed send.
        String history = result == null ? null : result.getValue("getHistoryMessage");
        if (Boolean.TRUE.equals(success) && history != null) {
            try {
                JSONObject obj = new JSONObject(history);
                ArrayList<String> ids = new ArrayList<>();
                // Any request_result other than 1 gives an empty id list, which is still passed to
                // uploadList rather than treated as an error.
                if (obj.getInt("request_result") == 1) {
                    JSONArray array = obj.getJSONArray("messageContent");
                    for (int i = 0; i < array.length(); i++) {
                        ids.add(array.getJSONObject(i).getString("messageId"));
                    }
                }
                activity.uploadList(ids);
                // Returning here skips the dismissal below, so the loading dialog stays open while
                // the delete request runs.
                return;
            } catch (JSONException e) {
                // A malformed reply, for example one entry without messageId, falls through to the
                // failure toast and no ids are uploaded.
                Logger.error("ClearHistoryTask", "bad history reply", e);
            }
        }
        LoadingDialog.dismiss();
        ToastUtils.show(activity.thisActivity, R.string.toast_delete_failed);
    }
}
