package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import com.soltavan.roundball.xmpp.callback.ResultCallback;

/**
 * Posts the refuse result to NewFamilyActivity's handler as message 101 with the success flag as
 * obj, where the loading dialog is closed, the list refreshed and a toast shown on failure.
 */
class NewFamilyRefuseResultListener implements ResultCallback<String> {
    final NewFamilyRefuseClickListener owner;
    
    NewFamilyRefuseResultListener(NewFamilyRefuseClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onResult(Boolean succeed, String reason) {
        Message msg = owner.adapter.activity.handler.obtainMessage(101, succeed);
        owner.adapter.activity.handler.sendMessage(msg);
        
    }
}
