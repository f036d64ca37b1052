/*
 * Receives WeChat Pay results. The intent at creation and any later intent both go to
 * WxPayUtil.iwxApi.handleIntent, which calls back onReq or onResp. Only pay-type responses are
 * acted on: a toast is shown for each known result code, and then the activity closes. Responses
 * of any other type return early, so the activity stays open.
 */
package com.gz.carinsurancebusiness.wxapi

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.blankj.utilcode.util.LogUtils
import com.gz.carinsurancebusiness.R
import com.gz.carinsurancebusiness.utils.pay.WxPayUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private val RETURN_MSG_TYPE_LOGIN = 1 //登录

    private val RETURN_MSG_TYPE_SHARE = 2 //分享

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null)
        WxPayUtil.iwxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent being handled. Unlike onResp, this
        // path does not close the activity itself.
        setIntent(intent)
        WxPayUtil.iwxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        LogUtils.d(baseReq)
    }

    override fun onResp(baseResp: BaseResp) {
        LogUtils.d("${baseResp?.errCode}  ${baseResp?.type}   ${baseResp?.errStr} ")
        // Any response that is not a pay command returns here, before finish is reached.
        if (baseResp?.type != ConstantsAPI.COMMAND_PAY_BY_WX) return;
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show()
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show()
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show()
        }
        finish()

    }
}
