/*
 * On click, opens ProtocolActivity for a result under request code 10655, but only when
 * holder.canOpenProtocol() returns true.
 */
package com.soltavan.roundball.mobile.userpools;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.mine.ProtocolActivity;

class ProtocolClickListener implements View.OnClickListener {
    final CognitoUserPoolHolder holder;

    ProtocolClickListener(CognitoUserPoolHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.canOpenProtocol()) {
            this.holder.activity.startActivityForResult(new Intent(this.holder.context, ProtocolActivity.class), 10655);
        }
    }
}
