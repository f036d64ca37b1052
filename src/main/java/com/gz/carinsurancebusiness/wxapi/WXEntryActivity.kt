/*
 * Handles WeChat SDK callbacks that come back from WeChat login. Each intent that reaches the
 * activity (at creation, through onNewIntent or from an activity result) goes to
 * WxPayUtil.iwxApi.handleIntent, which reports back through onReq and onResp on this handler.
 * onResp posts the auth code, or "-1" on failure, through RxBusManager and then closes the screen.
 * It also answers messages sent from WeChat, either by launching the app or by toasting the
 * extInfo text.
 */
package com.gz.carinsurancebusiness.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import cn.sharesdk.wechat.utils.WechatHandlerActivity

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.gz.carinsurancebusiness.utils.RxBusManager
import com.gz.carinsurancebusiness.utils.pay.WxPayUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : WechatHandlerActivity() ,IWXAPIEventHandler{
    private val RETURN_MSG_TYPE_LOGIN = 1 //登录

    private val RETURN_MSG_TYPE_SHARE = 2 //分享

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WxPayUtil.iwxApi
        try {
            // handleIntent parses the intent and reports back to this handler; a false result
            // means the SDK did not take the intent, so the activity closes.
            val isIntentFine = WxPayUtil.iwxApi.handleIntent(intent, this)
            if (!isIntentFine) {
                com.gz.carinsurancebusiness.utils.LogUtils.d("参数不合法，未被SDK处理，退出")
                finish()
            }
        } catch (e: Exception) {
            // An exception is only printed, and the activity stays open.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        WxPayUtil.iwxApi.handleIntent(data, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see this intent; the activity then closes right
        // after dispatching it.
        setIntent(intent)
        WxPayUtil.iwxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(baseReq: BaseReq) {
        LogUtils.d("baseReq:" + JSON.toJSONString(baseReq))
    }

    override fun onResp(baseResp: BaseResp) {
        LogUtils.d("baseResp:" + JSON.toJSONString(baseResp))
        LogUtils.d(
            "baseResp:" + baseResp.errStr + "," + baseResp.openId + ","
                + baseResp.transaction + "," + baseResp.errCode
        )

        // Only responses of type 1 (login) are acted on; any other type, share included, is only
        // logged, and the activity stays open.
        when (baseResp.type) {
            RETURN_MSG_TYPE_LOGIN //登录回调
            -> when (baseResp.errCode) {
                // A denial or a cancel posts "-1", so subscribers get a failure value instead of a
                // code.
                BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    RxBusManager.postRequestWxAccreditSuccess("-1")
                    finish()
                }
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast assumes that a type-1 response with ERR_OK is a SendAuth.Resp.
                    val resp = baseResp as SendAuth.Resp
                    //获取授权码
                    RxBusManager.postRequestWxAccreditSuccess(resp.code)
                    finish()
                }
                else -> {
                    // Any other error code is treated like a cancel and also posts "-1".
                    RxBusManager.postRequestWxAccreditSuccess("-1")
                    finish()
                }
            }
        }
    }

    override fun onGetMessageFromWXReq(msg: WXMediaMessage?) {

        if (msg != null) {
            //从微信消息页面弹回本应用后，直接启动应用
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            // The launch intent for this package brings the app's start screen up again.
            startActivity(intent)
        }
    }

    override fun onShowMessageFromWXReq(msg: WXMediaMessage?) {
        if (msg != null && msg.mediaObject != null
            && msg.mediaObject is WXAppExtendObject) {
            // Only WXAppExtendObject payloads are handled; their extInfo is logged and toasted,
            // and other media types are ignored.
            val obj = msg.mediaObject as WXAppExtendObject
            LogUtils.i("微信返回", " " + obj.extInfo)
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show()
        }
    }
}
