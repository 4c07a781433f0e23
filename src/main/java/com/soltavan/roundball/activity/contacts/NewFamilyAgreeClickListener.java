/*
 * Agree-button listener: shows the loading dialog, stores the request's JID in the activity's
 * searchKeyword, then asks the XMPP connection to accept the request by its id, with the outcome
 * delivered to NewFamilyAgreeResultListener.
 */
package com.soltavan.roundball.activity.contacts;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.DisplayNotifyMsg;

import app.core.base.util.LoadingDialog;

class NewFamilyAgreeClickListener implements View.OnClickListener {
    final NewFamilyAdapter adapter;
    final DisplayNotifyMsg notifyMsg;
    
    NewFamilyAgreeClickListener(NewFamilyAdapter adapter, DisplayNotifyMsg notifyMsg) {
        this.adapter = adapter;
        this.notifyMsg = notifyMsg;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.show(adapter.context, R.string.process_hand, true);
        // Set before the request is sent, so searchKeyword already holds this JID when the result
        // arrives.
        adapter.activity.searchKeyword = notifyMsg.getmJid();
        adapter.activity.xmppConnection.acceptRequest(notifyMsg.getmId(), new NewFamilyAgreeResultListener(this));
    }
}
