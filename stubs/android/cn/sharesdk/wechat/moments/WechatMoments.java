/*
 * Stand-in for ShareSDK (cn.sharesdk), which the registry does not serve: only the members this
 * app calls. Name of the WeChat moments platform, for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
