package com.gz.carinsurancebusiness.utils.share

import android.graphics.Bitmap

/**
 * 分享内容
 */
data class ShareBean(
    //文本（文字）
    var shareTextBean: ShareTextBean? = null,
    //图片
    var shareImageBean: ShareImageBean? = null,
    //音乐
    var shareMusiceBean: ShareMusiceBean? = null,
    //视频
    var shareVidoBean: ShareVidoBean? = null,
    //网页
    var shareWebPager: ShareWebPager? = null,
    //文件
    var shareFileBean: ShareFileBean? = null,
    //表情
    var shareEmojiBean: ShareEmojiBean? = null,
    //小程序
    var shareMiniProgramBean: ShareMiniProgramBean? = null
) {
    /**
     * 分享文字内容
     */
    data class ShareTextBean(
        var title: String? = null,
        var text: String? = null
    )

    /**
     * 分享图片内容
     */
    data class ShareImageBean(
        var text: String? = null,
        var imagePath: String? = null,
        var imageUrl: String? = null,
        var imageData: Bitmap? = null,
        var imageArray: Array<String>? = null  //多图分享
    )

    /**
     * 分享音乐内容
     */
    data class ShareMusiceBean(
        var title: String? = null,
        var text: String? = null,
        var imagePath: String? = null,
        var imageUrl: String? = null,
        var musicUrl: String? = null,
        var url: String? = null
    )

    /**
     * 分享视频内容
     */
    data class ShareVidoBean(
        var title: String? = null,
        var text: String? = null,
        var imagePath: String? = null,
        var url: String? = null
    )

    /**
     * 分享网页内容
     */
    data class ShareWebPager(
        var title: String? = null,
        var text: String? = null,
        var url: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var imageData: Bitmap? = null
    )

    /**
     * 分享文件内容
     */
    data class ShareFileBean(
        var title: String? = null,
        var text: String? = null,
        var filePath: String? = null,
        var imagePath: String? = null,
        var imageData: Bitmap? = null
    )

    /**
     * 分享表情内容
     */
    data class ShareEmojiBean(
        var imageData: Bitmap? = null
    )

    /**
     * 分享小程序内容
     */
    data class ShareMiniProgramBean(
        var title: String? = null,
        var text: String? = null,
        var imagePath: String? = null,
        var imageUrl: String? = null,
        var imageData: Bitmap? = null,
        var url: String? = null
    )
}
