package com.soltavan.roundball.activity.contacts;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.DisplayNotifyMsg;

import app.core.base.util.LoadingDialog;

/**
 * Refuse-button listener: shows the loading dialog and asks the activity's XMPP connection to
 * refuse the request with this row's message id. NewFamilyRefuseResultListener then posts the
 * outcome to the activity's handler; unlike agreeing, searchKeyword is left unchanged.
 */
class NewFamilyRefuseClickListener implements View.OnClickListener {

    final NewFamilyAdapter adapter;
    final DisplayNotifyMsg notifyMsg;
    
    NewFamilyRefuseClickListener(NewFamilyAdapter adapter, DisplayNotifyMsg notifyMsg) {
        this.adapter = adapter;
        this.notifyMsg = notifyMsg;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.show(adapter.context, R.string.process_hand, true);
        adapter.activity.xmppConnection.refuseRequest(notifyMsg.getmId(), new NewFamilyRefuseResultListener(NewFamilyRefuseClickListener.this));
    }
}
