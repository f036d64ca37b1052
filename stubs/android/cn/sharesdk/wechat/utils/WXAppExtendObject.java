/*
 * Stand-in for ShareSDK (cn.sharesdk), which the registry does not serve: only the members this
 * app calls. The app-data payload of a WeChat message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
    public byte[] fileData;

    public WXAppExtendObject() {
    }

    public WXAppExtendObject(String extInfo, String filePath) {
        this.extInfo = extInfo;
        this.filePath = filePath;
    }
}
