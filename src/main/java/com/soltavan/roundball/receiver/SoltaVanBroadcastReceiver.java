/*
 * Handles two call-signaling broadcasts, chosen by action string. The offer action builds a
 * Contact from the "from" extra, records the "from_aws" flag on it and asks
 * ForegroundActivityTracker to show an incoming call. The bye action sends SoundService a
 * playing=false request for the ring tone, dismisses the tracker's UI and reports a remote hangup
 * to CallManager.
 */
package com.soltavan.roundball.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.service.SoundService;
import com.soltavan.roundball.view.dialog.ForegroundActivityTracker;

import core.app.base.util.CallManager;
import app.core.base.util.Logger;

public class SoltaVanBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        Logger.info("intentAction",intentAction);
        // Actions are matched exactly; any other action only produces the log line above.
        if(intentAction.equals("com_soltavan_dealdig_signalingMsgOffer")){
            Contact contact = new Contact(intent.getStringExtra("from"));
            contact.setFromAws(intent.getBooleanExtra("from_aws",false));
            ForegroundActivityTracker.getInstance().showIncomingCall(contact,intent.getStringExtra("chatType"),context,null);
        }else if(intentAction.equals("signalingMsgBye")){
            Logger.info("chatDialog",context.toString());
            Intent soundService = new Intent(context, SoundService.class);
            // The service is started with playing=false plus the ring tone resource rather than
            // being stopped outright.
            soundService.putExtra("playing", false);
            soundService.putExtra("ringTone", R.raw.telephone_ring);
            context.startService(soundService);
            ForegroundActivityTracker.getInstance().dismiss();
            CallManager.getInstance().onRemoteHangup(intent.getStringExtra("from"));
        }
    }
}
