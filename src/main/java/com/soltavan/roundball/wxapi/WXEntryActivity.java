/*
 * Handles requests that arrive from WeChat through the ShareSDK handler activity. A "get message"
 * request relaunches this app through its launcher intent. A "show message" request carrying an
 * app-extend object shows that object's extInfo string as a short toast. Null messages are ignored
 * in both paths.
 */
package com.soltavan.roundball.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            WXMediaMessage.IMediaObject obj = msg.mediaObject;
            if (obj != null && obj instanceof WXAppExtendObject) {
                WXAppExtendObject appdata = (WXAppExtendObject) obj;
                Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
