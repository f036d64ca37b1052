/*
 * Wraps one WeChat API instance, registered with the app ID on first use, for three requests:
 * payment from a WXPayBuilder, login authorization, and sharing an image file to a chat. Payment
 * and login first check that WeChat is installed, showing a tip and returning false if it is not,
 * while sharing does no such check. Results of these requests come back through WeChat's own
 * callbacks, not through these methods.
 */
package com.gz.carinsurancebusiness.utils.pay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.gz.carinsurancebusiness.MyApplication
import com.gz.carinsurancebusiness.mvp_m.constant.Constants
import com.gz.carinsurancebusiness.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxPayUtil {
    /**
     * Built from the application context when the object first loads, so MyApplication.app must
     * already be set; the app ID left null here is supplied by registerApp below.
     */
    var iwxApi: IWXAPI = WXAPIFactory.createWXAPI(MyApplication.app, null)

    init {
        iwxApi.registerApp(Constants.WX_APPID)
    }

    /** * 用 builder 中已备好的参数与签名发起微信支付
     */
    fun toWXPayNoSign(context: Context, builder: WXPayBuilder): Boolean {
        LogUtils.d("toWXPayNoSign")
        if (!iwxApi.isWXAppInstalled) {
            ToastUtils.showToast(Constants.WX_UNINSTALLED_TIP)
            return false
        }
        LogUtils.d("2")
        // sendReq runs on a new thread, so true means the request was dispatched, not that payment
        // succeeded.
        val runnable =
            Runnable { //微信支付
                val req = PayReq()
                req.appId = builder.appId
                req.partnerId = builder.partnerId
                req.prepayId = builder.prepayId
                req.packageValue = builder.packageValue
                req.nonceStr = builder.nonceStr
                req.timeStamp = builder.timeStamp
                req.sign = builder.sign
                iwxApi.sendReq(req)
                LogUtils.d("2")
            }
        val thread = Thread(runnable)
        thread.start()
        return true
    }
    /** * 微信登录
     */
    fun wxLogin(): Boolean {
        LogUtils.d("toWXPayNoSign")
        if (!iwxApi.isWXAppInstalled) {
            ToastUtils.showToast(Constants.WX_UNINSTALLED_TIP)
            return false
        }
        //微信登录
        val resp = SendAuth.Req()
        // This scope asks for the user's profile; WeChat returns the state unchanged in the auth
        // response, which lets the response handler recognise this request.
        resp.scope = "snsapi_userinfo"
        resp.state = "diandi_wx_login"
        iwxApi.sendReq(resp)
        return true
    }

    /** * 分享图片到微信
     */
    fun shareImageToWx(filePath: String) {
        val imageObj =
            WXImageObject(BitmapFactory.decodeFile(filePath))
        val msg = WXMediaMessage()
        msg.mediaObject = imageObj
        val bmp = BitmapFactory.decodeFile(filePath)
        // The thumbnail is forced to 150 by 150 pixels whatever the image's aspect ratio, then
        // encoded as JPEG at quality 100.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
        bmp.recycle()
        msg.thumbData = ImageUtils.bitmap2Bytes(thumbBmp, Bitmap.CompressFormat.JPEG, 100)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        // WXSceneSession sends the image to a chat rather than to Moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession
        iwxApi.sendReq(req)
    }

    /**
     * Appends the current time in milliseconds, so "img" gives "img" followed by the millisecond
     * count; a null type yields just the number.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Holds the signed payment fields, each defaulting to an empty string; each setter returns the
     * builder so calls can be chained.
     */
    class WXPayBuilder {
        var appId = ""
        var partnerId = ""
        var prepayId = ""
        var packageValue = ""
        var nonceStr = ""
        var timeStamp = ""
        var sign = ""
        fun setAppId(appId: String): WXPayBuilder {
            this.appId = appId
            return this
        }

        fun setPartnerId(partnerId: String): WXPayBuilder {
            this.partnerId = partnerId
            return this
        }

        fun setPrepayId(prepayId: String): WXPayBuilder {
            this.prepayId = prepayId
            return this
        }

        fun setPackageValue(packageValue: String): WXPayBuilder {
            this.packageValue = packageValue
            return this
        }

        fun setNonceStr(nonceStr: String): WXPayBuilder {
            this.nonceStr = nonceStr
            return this
        }

        fun setTimeStamp(timeStamp: String): WXPayBuilder {
            this.timeStamp = timeStamp
            return this
        }

        fun setSign(sign: String): WXPayBuilder {
            this.sign = sign
            return this
        }
    }
}
