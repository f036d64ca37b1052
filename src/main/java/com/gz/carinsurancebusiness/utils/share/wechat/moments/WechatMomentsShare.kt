/*
 * Sends share requests to WeChat Moments through ShareSDK, with one method per kind of content.
 * Each method looks up the platform and fills a new Platform.ShareParams from the matching
 * sub-bean of shareBean. It then sets the share type, attaches the listener and calls share.
 * Results come back only through platformActionListener. Apart from the two constructor
 * properties, no state is kept between calls, and because shareBean is a var it can be replaced
 * before a later share.
 */
package com.gz.carinsurancebusiness.utils.share.wechat.moments

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.moments.WechatMoments

import com.gz.carinsurancebusiness.utils.share.ShareBean

/**
 * Holds the content to share and the listener that receives each share's outcome.
 */
class WechatMomentsShare(
    var shareBean: ShareBean,
    val platformActionListener: PlatformActionListener
) {
    //文本
    fun shareText() {
        var Wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        // A null sub-bean or a null field becomes an empty string here, not null; for example, a
        // null shareTextBean sends text "" and title "".
        sp.text = shareBean.shareTextBean?.text ?: ""
        sp.title = shareBean.shareTextBean?.title ?: ""
        sp.shareType = Platform.SHARE_TEXT
        // The listener is attached before share so that this request's callbacks reach it, and it
        // replaces any listener already set on the returned platform object.
        Wechat.platformActionListener = platformActionListener
        Wechat.share(sp)
    }

    //图片
    fun shareImage() {
        var Wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        sp.text = shareBean.shareImageBean?.text ?: ""
        sp.imagePath = shareBean.shareImageBean?.imagePath ?: ""
        sp.imageUrl = shareBean.shareImageBean?.imageUrl ?: ""
        // The byte data and the image array have no fallback, so they are passed as null when
        // absent.
        sp.imageData = shareBean.shareImageBean?.imageData
        sp.imageArray = shareBean.shareImageBean?.imageArray
        sp.shareType = Platform.SHARE_IMAGE
        Wechat.platformActionListener = platformActionListener
        Wechat.share(sp)
    }

    //音乐
    fun shareMusic() {
        var Wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        sp.text = shareBean.shareMusiceBean?.text ?: ""
        sp.title = shareBean.shareMusiceBean?.title ?: ""
        sp.imagePath = shareBean.shareMusiceBean?.imagePath ?: ""
        sp.imageUrl = shareBean.shareMusiceBean?.imageUrl ?: ""
        // The music share sends both musicUrl and url, each defaulting to "" when missing.
        sp.musicUrl = shareBean.shareMusiceBean?.musicUrl ?: ""
        sp.url = shareBean.shareMusiceBean?.url ?: ""
        sp.shareType = Platform.SHARE_MUSIC
        Wechat.platformActionListener = platformActionListener
        Wechat.share(sp)
    }

    //视频
    fun shareVideo() {
        var Wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        sp.text = shareBean.shareVidoBean?.text ?: ""
        sp.title = shareBean.shareVidoBean?.title ?: ""
        sp.url = shareBean.shareVidoBean?.url ?: ""
        sp.imagePath = shareBean.shareVidoBean?.imagePath ?: ""
        sp.shareType = Platform.SHARE_VIDEO
        Wechat.platformActionListener = platformActionListener
        Wechat.share(sp)
    }

    //网页
    fun shareWebpager() {
        var Wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        sp.text = shareBean.shareWebPager?.text ?: ""
        sp.title = shareBean.shareWebPager?.title ?: ""
        sp.url = shareBean.shareWebPager?.url ?: ""
        // The webpage thumbnail may come from imageData, which can be null, or from imagePath,
        // which defaults to "".
        sp.imageData = shareBean.shareWebPager?.imageData
        sp.imagePath = shareBean.shareWebPager?.imagePath ?: ""
        sp.shareType = Platform.SHARE_WEBPAGE
        Wechat.platformActionListener = platformActionListener
        Wechat.share(sp)
    }

    //文件
    fun shareFile() {
        var Wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        // The file path defaults to "" when shareFileBean or its filePath is null.
        sp.filePath = shareBean.shareFileBean?.filePath ?: ""
        sp.text = shareBean.shareFileBean?.text ?: ""
        sp.title = shareBean.shareFileBean?.title ?: ""
        sp.imageData = shareBean.shareFileBean?.imageData
        sp.imagePath = shareBean.shareFileBean?.imagePath ?: ""
        sp.shareType = Platform.SHARE_FILE
        Wechat.platformActionListener = platformActionListener
        Wechat.share(sp)
    }

    //表情
    fun shareEmoji() {
        var Wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        // Only imageData is set for an emoji, so a null shareEmojiBean sends null data.
        sp.imageData = shareBean.shareEmojiBean?.imageData
        sp.shareType = Platform.SHARE_EMOJI
        Wechat.platformActionListener = platformActionListener
        Wechat.share(sp)
    }

    //小程序
    fun shareMiniProgram() {
        val weChat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        // Unlike the other methods, the mini-program fields have no "" fallback, so missing values
        // are passed through as null.
        sp.text = shareBean.shareMiniProgramBean?.text
        sp.title = shareBean.shareMiniProgramBean?.title
        sp.url = shareBean.shareMiniProgramBean?.url
        sp.imagePath = shareBean.shareMiniProgramBean?.imagePath
        sp.imageData = shareBean.shareMiniProgramBean?.imageData
        sp.imageUrl = shareBean.shareMiniProgramBean?.imageUrl
        // This uses the mini-program share type, even though the platform looked up is still
        // WechatMoments.
        sp.shareType = Platform.SHARE_WXMINIPROGRAM
        weChat.platformActionListener = platformActionListener
        weChat.share(sp)
    }
}
