/*
 * Posts the accept result to NewFamilyActivity's handler as message 100, with the success flag as
 * obj, for NewFamilyMessageHandler to process.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import com.soltavan.roundball.xmpp.callback.ResultCallback;

class NewFamilyAgreeResultListener implements ResultCallback<String> {

    final NewFamilyAgreeClickListener owner;
    NewFamilyAgreeResultListener(NewFamilyAgreeClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onResult(Boolean succeed, String reason) {
        // Going through the handler moves result handling onto that handler's thread.
        Message msg = owner.adapter.activity.handler.obtainMessage(100, succeed);
        owner.adapter.activity.handler.sendMessage(msg);
    }
}
