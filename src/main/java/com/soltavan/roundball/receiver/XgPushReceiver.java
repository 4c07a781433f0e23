/*
 * Turns push text messages into app notifications. The message title is parsed as JSON whose
 * "titleType" names a NotifyClass constant. The content is parsed as JSON giving the sender and,
 * for NOTIFY_CLASS_DOORMAGNIC, a device nickname and status. All three go to
 * NotificationDispatcher. Parse failures are printed and leave the defaults in place, so every
 * text message leads to one dispatch. The other callbacks only log or do nothing.
 */
package com.soltavan.roundball.receiver;

import android.content.Context;
import android.os.Bundle;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.protocol.NotifyClass;
import app.util.DensityUtils;
import app.core.base.util.Logger;
import com.app.core.util.NotificationDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class XgPushReceiver extends XGPushBaseReceiver {
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // The unregister result is only logged; the error code is not acted on.
        Logger.warn((Object) ("onUnregisterResult " + errorCode));
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    	// Defaults are an empty sender and the UNKNOW ordinal, so a message whose title and
    	// content are both unreadable is still dispatched with these values.
    	String from = "";
        int titleType = NotifyClass.NOTIFY_CLASS_UNKNOW.ordinal();
        Bundle extras = new Bundle();
        // Title and content are parsed in separate try blocks, so a bad title still lets the
        // sender be read from the content, and a bad content still keeps the parsed title type.
        try {
            JSONObject object = new JSONObject(message.getTitle());
            titleType = parseNotifyClass(object.getString("titleType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject(message.getContent());
            from = DensityUtils.normalize(object.getString("from"));
            // Extras are filled only for NOTIFY_CLASS_DOORMAGNIC. If robot_ctrled_dev_status is
            // missing, the exception leaves intent_str set but no intent_type, while from has
            // already been assigned.
            if(titleType == NotifyClass.NOTIFY_CLASS_DOORMAGNIC.ordinal()){
                extras.putString("intent_str",DensityUtils.normalize(object.getString("robot_ctrled_dev_nick_name")));
                extras.putInt("intent_type",object.getInt("robot_ctrled_dev_status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The title type travels as an int ordinal, so whatever consumes the dispatch depends on
        // the NotifyClass declaration order.
        NotificationDispatcher.dispatch(from, titleType, extras);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        Logger.info("xingeMessage",message.getContent());
    }

    /**
     * Maps a title string to a NotifyClass ordinal by comparing it with each tested constant's
     * toString(). A titleType equal to NOTIFY_CLASS_LOW_POWER.toString() returns that constant's
     * ordinal. NOTIFY_CLASS_UNKNOW is never tested itself, so its string and any unmatched string
     * both fall to the final else and give the UNKNOW ordinal.
     */
    private int parseNotifyClass(String titleType){
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_DOORMAGNIC.toString())){
            return NotifyClass.NOTIFY_CLASS_DOORMAGNIC.ordinal();
        }
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_UPGRADE_REQUEST.toString())){
            return NotifyClass.NOTIFY_CLASS_UPGRADE_REQUEST.ordinal();
        }
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_ERROR.toString())){
            return NotifyClass.NOTIFY_CLASS_ERROR.ordinal();
        }
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_ADMIN.toString())){
            return NotifyClass.NOTIFY_CLASS_ADMIN.ordinal();
        }
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_WORKING_STATUS.toString())){
            return NotifyClass.NOTIFY_CLASS_WORKING_STATUS.ordinal();
        }
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_LOW_POWER.toString())){
            return NotifyClass.NOTIFY_CLASS_LOW_POWER.ordinal();
        }
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_SIGNALING.toString())){
            return NotifyClass.NOTIFY_CLASS_SIGNALING.ordinal();
        }
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_UPGRADE_STATUS.toString())){
            return NotifyClass.NOTIFY_CLASS_UPGRADE_STATUS.ordinal();
        }
        if(titleType.equals(NotifyClass.NOTIFY_CLASS_ADD_FAMILY.toString())){
            return NotifyClass.NOTIFY_CLASS_ADD_FAMILY.ordinal();
        }else{
            return NotifyClass.NOTIFY_CLASS_UNKNOW.ordinal();
        }
    }
}
