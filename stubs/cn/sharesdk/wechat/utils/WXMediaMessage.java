// Stand-in for cn.sharesdk.wechat.utils.WXMediaMessage (ShareSDK WeChat, not served).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** Payload of a message; WXAppExtendObject is the one kind used here. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
