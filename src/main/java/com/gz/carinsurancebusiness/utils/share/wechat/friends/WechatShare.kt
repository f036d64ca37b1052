/*
 * Shares one kind of content through a ShareSDK platform looked up by name. The platform is
 * fetched once at construction. share(shareType) first checks that the client is installed, then
 * calls the listener's onBefore and dispatches to one builder method. Each builder copies fields
 * from the matching sub-bean of shareBean into a new ShareParams, sets the listener on the
 * platform and calls platform.share, so the builders share the platform and listener state.
 */
package com.gz.carinsurancebusiness.utils.share.wechat.friends

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK

import com.gz.carinsurancebusiness.utils.ToastUtils
import com.gz.carinsurancebusiness.utils.share.ShareBean
import com.gz.carinsurancebusiness.utils.share.wechat.SharePlatformActionListener

/**
 * @param shareBean 分享bean
 * @param shareName 分享名字
 * @param platformActionListener 分享回调
 *
 * */
class WechatShare(
    var shareBean: ShareBean,
    var shareName: String,
    val platformActionListener: SharePlatformActionListener?
) {
    /**
     * Always assigned in init, so it is ready once the constructor returns; reassigning the var
     * shareName later does not look the platform up again.
     */
    lateinit var platform: Platform

    init {
        platform = ShareSDK.getPlatform(shareName)
    }

    /**
     * If the client check fails, a toast is shown and neither onBefore nor any share runs. A
     * shareType that matches no branch still triggers onBefore but shares nothing, so no later
     * callback arrives.
     */
    fun share(shareType: Int) {
        if (isClentValid()) {
            platformActionListener?.onBefore()
            when (shareType) {
                Platform.SHARE_TEXT -> {//分享文字
                    shareText()

                }
                Platform.SHARE_IMAGE -> {//分享图片
                    shareImage()

                }
                Platform.SHARE_WEBPAGE -> {//分享网页
                    shareWebpager()
                }
                Platform.SHARE_MUSIC -> {//分享网络音乐
                    shareMusic()
                }
                Platform.SHARE_VIDEO -> {//分享网络视频
                    shareVideo()
                }
                Platform.SHARE_FILE -> {//分享文件
                    shareFile()

                }
                Platform.SHARE_EMOJI -> {//分享表情
                    shareEmoji()

                }
                Platform.SHARE_WXMINIPROGRAM -> {//分享小程序
                    shareMiniProgram()
                }
            }

        }
    }

    /**
     * Has the side effect of showing the not-installed or outdated-version toast whenever it
     * returns false, so callers should not show their own message as well.
     */
    fun isClentValid(): Boolean {
        if (platform.isClientValid) {//已安装
            return true
        } else {
            ToastUtils.showToast("您目前微信版本过低或未安装微信,需要安装微信才能使用")
            return false
        }

    }


    fun shareText() {
        val params = Platform.ShareParams()
        // A missing shareTextBean gives empty strings rather than nulls, so the share still goes
        // out with blank text and title.
        params.text = shareBean.shareTextBean?.text ?: ""
        params.title = shareBean.shareTextBean?.title ?: ""
        params.shareType = Platform.SHARE_TEXT
        platform.platformActionListener = platformActionListener
        // 执行分享
        platform.share(params)
    }

    /**
     * All four image sources are set at once; with a null shareImageBean the path and URL become
     * empty strings while imageData and imageArray stay null.
     */
    fun shareImage() {
        val params = Platform.ShareParams()
        params.text = shareBean.shareImageBean?.text ?: ""
        //分享的图片路径
        params.setImagePath(shareBean.shareImageBean?.imagePath ?: "")
        //图片链接
        params.imageUrl = shareBean.shareImageBean?.imageUrl ?: ""
        //分享Bitmap
        params.imageData = shareBean.shareImageBean?.imageData
        // Array<out Bitmap?>
        params.imageArray = shareBean.shareImageBean?.imageArray
        params.shareType = Platform.SHARE_IMAGE
        // Written on every share because the platform object is shared across all the builders; a
        // null listener is set as null, so the share runs without callbacks.
        platform.platformActionListener = platformActionListener
        // 执行分享
        platform.share(params)
    }

    fun shareMusic() {
        val params = Platform.ShareParams()
        // The sub-bean is read as shareMusiceBean, the name it has on ShareBean.
        params.text = shareBean.shareMusiceBean?.text ?: ""
        //标题
        params.title = shareBean.shareMusiceBean?.title ?: ""
        //分享的图片路径
        params.imagePath = shareBean.shareMusiceBean?.imagePath ?: ""
        //图片链接
        params.imageUrl = shareBean.shareMusiceBean?.imageUrl ?: ""
        //音乐链接
        params.musicUrl = shareBean.shareMusiceBean?.musicUrl ?: ""
        //分享点击跳转的url
        params.url = shareBean.shareMusiceBean?.url ?: ""
        params.shareType = Platform.SHARE_MUSIC
        platform.platformActionListener = platformActionListener
        // 执行分享
        platform.share(params)
    }

    fun shareVideo() {
        val params = Platform.ShareParams()
        params.text = shareBean.shareVidoBean?.text ?: ""
        //标题
        params.title = shareBean.shareVidoBean?.title ?: ""
        //视频链接
        params.url = shareBean.shareVidoBean?.url ?: ""
        //分享图片地址
        params.imagePath = shareBean.shareVidoBean?.imagePath ?: ""
        params.shareType = Platform.SHARE_VIDEO
        platform.platformActionListener = platformActionListener
        // 执行分享
        platform.share(params)
    }

    /**
     * Text, title and url fall back to empty strings, but the three image fields are passed
     * through as they are and may be null.
     */
    fun shareWebpager() {
        val params = Platform.ShareParams()
        params.text = shareBean.shareWebPager?.text ?: ""
        params.title = shareBean.shareWebPager?.title ?: ""
        params.url = shareBean.shareWebPager?.url ?: ""
        params.imageData = shareBean.shareWebPager?.imageData
        params.imageUrl = shareBean.shareWebPager?.imageUrl
        params.imagePath = shareBean.shareWebPager?.imagePath
        params.shareType = Platform.SHARE_WEBPAGE
        //分享回调
        platform.platformActionListener = platformActionListener
        //执行分享
        platform.share(params)
    }

    /**
     * filePath falls back to an empty string when shareFileBean is null, so the share is still
     * issued without a file.
     */
    fun shareFile() {
        val params = Platform.ShareParams()
        params.filePath = shareBean.shareFileBean?.filePath ?: ""
        params.text = shareBean.shareFileBean?.text ?: ""
        params.title = shareBean.shareFileBean?.title ?: ""
        params.imageData = shareBean.shareFileBean?.imageData
        params.imagePath = shareBean.shareFileBean?.imagePath ?: ""
        params.shareType = Platform.SHARE_FILE
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }

    /**
     * Only imageData is sent, so a null shareEmojiBean shares an emoji with no data.
     */
    fun shareEmoji() {
        val params = Platform.ShareParams()
        params.imageData = shareBean.shareEmojiBean?.imageData
        params.shareType = Platform.SHARE_EMOJI
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }

    /**
     * Unlike the other builders, no field falls back to an empty string, so every value is null
     * when shareMiniProgramBean is missing.
     */
    fun shareMiniProgram() {
        val params = Platform.ShareParams()
        params.text = shareBean.shareMiniProgramBean?.text
        params.title = shareBean.shareMiniProgramBean?.title
        params.url = shareBean.shareMiniProgramBean?.url
        params.imagePath = shareBean.shareMiniProgramBean?.imagePath
        params.imageData = shareBean.shareMiniProgramBean?.imageData
        params.imageUrl = shareBean.shareMiniProgramBean?.imageUrl
        //小程序分享类型
        params.shareType = Platform.SHARE_WXMINIPROGRAM
        platform.platformActionListener = platformActionListener
        platform.share(params)
    }

}
