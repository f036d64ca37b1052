/*
 * Stand-in for ShareSDK (cn.sharesdk), which the registry does not serve: only the members this
 * app calls. A message from WeChat, as handed to WechatHandlerActivity.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The payload of a message, e.g. WXAppExtendObject. */
    public interface IMediaObject {
    }
}
