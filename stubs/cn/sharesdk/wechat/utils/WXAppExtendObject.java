// Stand-in for cn.sharesdk.wechat.utils.WXAppExtendObject (ShareSDK WeChat, not served).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    /** Text the other app attached for this app. */
    public String extInfo;

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
