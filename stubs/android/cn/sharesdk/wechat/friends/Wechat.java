/*
 * Stand-in for ShareSDK (cn.sharesdk), which the registry does not serve: only the members this
 * app calls. Name of the WeChat friends platform, for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
